// Stand-in for the Baidu OCR SDK's OCR client (not served here): issues a local access token (or the error a run sets) and
// "recognises" an existing image file as the lines a run sets with setRecognizedWords; with none set it reports an OCRError.
// Results are delivered on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * All three recognise methods run the same lookup here, while the Baidu OCR SDK sends each one to
 * its own recognition service. The Context arguments are ignored.
 */
public class OCR {
    public static final int ERROR_TOKEN = 110;
    public static final int ERROR_IMAGE = 216201;
    public static final int ERROR_NO_RECOGNIZER = 282000;

    private static OCR instance;
    private static String tokenError;
    private static List<String> recognizedWords;

    /** Makes initAccessToken fail with this message (null: succeed). */
    public static synchronized void setTokenError(String message) {
        tokenError = message;
    }

    /** The lines every later recognition returns (null: recognition fails, nothing can read text here). */
    public static synchronized void setRecognizedWords(String... words) {
        recognizedWords = words == null ? null : new ArrayList<>(Arrays.asList(words));
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccessToken token;

    private OCR() {
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        final String error;
        synchronized (OCR.class) {
            error = tokenError;
        }
        if (error == null) {
            token = new AccessToken(UUID.randomUUID().toString(), System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        }
        final AccessToken t = token;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (error != null) listener.onError(new OCRError(ERROR_TOKEN, error));
                else listener.onResult(t);
            }
        });
    }

    public AccessToken getAccessToken() {
        return token;
    }

    public void recognizeAccurate(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    public void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    private void recognize(GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        OCRError error = null;
        GeneralResult result = null;
        List<String> words;
        synchronized (OCR.class) {
            words = recognizedWords == null ? null : new ArrayList<>(recognizedWords);
        }
        File image = params == null ? null : params.getImageFile();
        if (token == null || token.hasExpired()) {
            error = new OCRError(ERROR_TOKEN, "no access token: call initAccessToken first");
        } else if (image == null || !image.isFile() || image.length() == 0) {
            error = new OCRError(ERROR_IMAGE, "image file missing or empty: " + image);
        } else if (words == null) {
            error = new OCRError(ERROR_NO_RECOGNIZER, "no text recognizer available in this stand-in");
        } else {
            result = new GeneralResult();
            JSONArray arr = new JSONArray();
            for (String w : words) {
                result.getWordList().add(new WordSimple(w));
                try {
                    arr.put(new JSONObject().put("words", w));
                } catch (JSONException ignored) {
                }
            }
            try {
                result.setJsonRes(new JSONObject().put("words_result_num", words.size()).put("words_result", arr).toString());
            } catch (JSONException ignored) {
            }
        }
        final OCRError e = error;
        final GeneralResult r = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (e != null) listener.onError(e);
                else listener.onResult(r);
            }
        });
    }
}
