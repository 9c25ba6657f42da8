// Stand-in for the Baidu OCR SDK's GeneralParams (not served here): a recognition request with position options.
package com.baidu.ocr.sdk.model;

public class GeneralParams extends GeneralBasicParams {
    public static final String GRANULARITY_BIG = "big";
    public static final String GRANULARITY_SMALL = "small";

    private boolean vertexesLocation;
    private String recognizeGranularity = GRANULARITY_BIG;

    public void setVertexesLocation(boolean vertexesLocation) {
        this.vertexesLocation = vertexesLocation;
    }

    public boolean isVertexesLocation() {
        return vertexesLocation;
    }

    public void setRecognizeGranularity(String granularity) {
        this.recognizeGranularity = granularity;
    }

    public String getRecognizeGranularity() {
        return recognizeGranularity;
    }
}
