/*
 * Fills the second header page with the designer's specialty tags, profile link and a QR code of
 * that link. createView caches the views and reads the QR size from the image view's layout width,
 * using it for both sides. bindData sets the texts and calls createQrCode, which encodes the link
 * with ZXing into a BitMatrix and paints it into a bitmap.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerDetailInf;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.util.Hashtable;

public class QrHeadItem extends BaseItemHolder<TDesignerDetailInf> {


    //擅长领域
    private TextView spaceView;

    //url链接
    private TextView urlView;

    //二维码尺寸
    int width;
    int height;

    private ImageView qrImage;

    @Override
    public View createView() {
        View view = ToolUtil.inflate(R.layout.designer_head_page2);

        spaceView = view.findViewById(R.id.textView_space);

        urlView = view.findViewById(R.id.textView_url);

        qrImage = view.findViewById(R.id.image_zxing);
        // The bitmap and pixel array are sized from this value, so the image view needs a positive
        // fixed width in its layout; width and height stay equal, which keeps the code square.
        width = height = qrImage.getLayoutParams().width;

        return view;
    }

    @Override
    public void bindData() {
        TDesignerDetailInf detailInf = getData();

        spaceView.setText(detailInf.spaceTags);

        urlView.setText(detailInf.sjsUrl);

        createQrCode(detailInf.sjsUrl);
    }

    //生成二维码
    private void createQrCode(String content) {
        try {

            Hashtable<EncodeHintType, String> hints = new Hashtable<>();

            // The UTF-8 hint lets non-ASCII characters in the link be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            // The array starts zero-filled, which means transparent pixels, and only set modules
            // become opaque black. With width 200 it holds 40000 ints, and the module at column j,
            // row i lands at index i*200+j.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // BitMatrix.get takes x first and then y, so j is the column and i the row.
                    if (bitMatrix.get(j, i))
                        pixels[i * width + j] = 0xff000000;//不加0xff的话，会导致显示不出图片及图片色彩失真
                }
            }
            Bitmap qrCodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrCodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            qrImage.setImageBitmap(qrCodeBitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
