/*
 * Recognizes a card in one still bitmap with the shared detector from MLVnIcrCaptureFactory and
 * reports through the MLVnIcrCapture singleton. Each listener sets a status, then a result, then
 * calls onCardDectected, so both are in place when that callback runs. Status 0 marks a usable
 * result and -1 a failed one. Analyzer failures and nonzero return codes carry only the input
 * bitmap.
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIdCard;
import com.huawei.hms.mlsdk.common.MLFrame;

import unnamed.OnFailureListener;
import unnamed.OnSuccessListener;

public class StaticImageProcessor {


    public void analyseBitmap(Bitmap bitmap) {
        final MLFrame frame = MLFrame.fromBitmap(bitmap);
        MLIcrAnalyzer analyzer = MLVnIcrCaptureFactory.getDetector();

        // Without a detector, only an error is logged and no result or callback is delivered.
        if (analyzer != null) {
            analyzer.asyncAnalyseFrame(frame).addOnSuccessListener(new DetectionSuccessListener(bitmap)).addOnFailureListener(new DetectionFailureListener(bitmap));
        } else {
            SmartLog.e("MLVNICR_Plugin_StaticImageProcessor", "Get icr Analyzer failed");
        }
    }
    /**
     * Keeps the input bitmap so results can fall back to it when the analyzer returns no card
     * image.
     */
    public static class DetectionSuccessListener implements OnSuccessListener<MLIdCard> {
        private Bitmap bitmap;
        public DetectionSuccessListener(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        @Override
        public void onSuccess(MLIdCard idCard) {
            if (idCard.getRetCode() == 0) {
                MLVnIcrCaptureResult.Builder builder = new MLVnIcrCaptureResult.Builder()
                        .setName(idCard.getName())
                        .setSex(idCard.getSex())
                        .setBirthday(idCard.getBirthday())
                        .setIdNum(idCard.getIdNum())
                        .setSideType(idCard.getSideType());
                if(idCard.getCardBitmap() != null){
                    builder.setBitmap(idCard.getCardBitmap());
                }else{
                    builder.setBitmap(bitmap);
                }

                MLVnIcrCaptureResult result = builder.build();
                // Status starts at 0 and is lowered only for the front side.
                MLVnIcrCapture.getInstance().setStatus(0);

                // The front side needs all four fields non-empty. With name, number and birthday
                // but an empty sex, the status is -1, yet the partly filled result is still
                // delivered. The back side is accepted on a zero return code alone.
                if(MLVnIcrCapture.getInstance().isFront()){
                    if(result.getIdNum() == null|| TextUtils.isEmpty(result.getIdNum())
                            ||result.getName() == null|| TextUtils.isEmpty(result.getName())
                            ||result.getBirthday() == null|| TextUtils.isEmpty(result.getBirthday())
                            ||result.getSex() == null|| TextUtils.isEmpty(result.getSex()))
                    {
                        MLVnIcrCapture.getInstance().setStatus(-1);
                    }
                }

                MLVnIcrCapture.getInstance().setResult(result);
                MLVnIcrCapture.getInstance().onCardDectected();
            }else{
                // A nonzero return code yields a result holding only the input bitmap.
                MLVnIcrCaptureResult.Builder builder = new MLVnIcrCaptureResult.Builder();
                MLVnIcrCaptureResult result = builder
                        .setBitmap(bitmap)
                        .build();

                MLVnIcrCapture.getInstance().setStatus(-1);
                MLVnIcrCapture.getInstance().setResult(result);
                MLVnIcrCapture.getInstance().onCardDectected();
            }
        }
    }

    public static class DetectionFailureListener implements OnFailureListener {
        private Bitmap bitmap;
        public DetectionFailureListener(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        /**
         * An analyzer exception is reported the same way as a nonzero return code.
         */
        @Override
        public void onFailure(Exception e) {
            MLVnIcrCaptureResult result;
            MLVnIcrCaptureResult.Builder builder = new MLVnIcrCaptureResult.Builder();
            result = builder
                    .setBitmap(bitmap)
                    .build();

            MLVnIcrCapture.getInstance().setStatus(-1);
            MLVnIcrCapture.getInstance().setResult(result);
            MLVnIcrCapture.getInstance().onCardDectected();
        }
    }
}
