package com.selveno.fastdoor.manager;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * Text recognition of a picture file with the Baidu OCR client (its access token must have been
 * fetched first). The result or the error message comes back on the main thread.
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(GeneralResult result);

        void onError(String msg);
    }

    private RecognizeService() {
    }

    /** High-accuracy recognition of the picture at filePath, with its direction detected. */
    public static void recognizeAccurate(Context ctx, String filePath, final ServiceListener listener) {
        GeneralParams param = new GeneralParams();
        param.setDetectDirection(true);
        param.setVertexesLocation(true);
        param.setRecognizeGranularity(GeneralParams.GRANULARITY_SMALL);
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeAccurate(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }

            @Override
            public void onError(OCRError error) {
                if (listener != null) {
                    listener.onError(error == null ? null : error.getMessage());
                }
            }
        });
    }
}
