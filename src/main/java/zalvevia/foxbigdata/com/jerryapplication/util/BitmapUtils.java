/*
 * Encodes the app's base URL from MyApp into a QR code bitmap and can paint a logo over its
 * centre. createQrCode builds a black-and-white pixel array from the ZXing bit matrix and turns it
 * into an ARGB bitmap. It then hands that bitmap to overlayLogo when a logo is given. Both methods
 * return null instead of throwing when encoding or drawing fails.
 */
package zalvevia.foxbigdata.com.jerryapplication.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;

/**
 * 用于生成二维码图片
 */
public class BitmapUtils {

	/**
	 * 生成二维码
	 */

	public static Bitmap createQrCode(int width, int height, Bitmap logoBm) {
		try {
			// With no URL to encode there is nothing to draw, so null is returned before any ZXing
			// work.
			if (TextUtils.isEmpty(MyApp.baseUrl)) {
				return null;
			}
			Map<EncodeHintType, Object> hints = new HashMap<>();
			//设置二维码字符编码
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H has the most error correction, which helps the code stay readable where the
			// logo covers its centre; a margin of 0 drops the quiet border.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 0);
			QRCodeWriter writer = new QRCodeWriter();
			//二维码矩阵
			BitMatrix matrix = writer.encode(MyApp.baseUrl, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixel = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Pixels are stored row by row: for width 200, the module at x=5, y=2 goes
						// to index 2*200+5 = 405.
						pixel[y * width + x] = Color.BLACK;
					} else {
						pixel[y * width + x] = Color.WHITE;
					}
				}

			}

			Bitmap qrBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			qrBm.setPixels(pixel, 0, width, 0, 0, width, height);
			//logo不等于null 进行处理
			if (logoBm != null) {
				return overlayLogo(qrBm, logoBm);
			}
			return qrBm;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * logo img 填充二维码中央
	 */
	private static Bitmap overlayLogo(Bitmap bitmap, Bitmap logoBm) {
		if (bitmap == null) {
			return null;
		}
		if (logoBm == null) {
			return bitmap;
		}
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		int logoWidth = logoBm.getWidth();
		int logoHeight = logoBm.getHeight();

		if (bmpWidth == 0 || bmpHeight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return bitmap;
		}
		// The scale makes the logo one fifth of the code's width: a 500 px code with a 200 px logo
		// gives (500/5)/200 = 0.5.
		float scaleLogo = (bmpWidth * 1.0f / 5) / logoWidth;
		Bitmap resultBm = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(resultBm);
			canvas.drawBitmap(bitmap, 0, 0, null);
			// The canvas is scaled about the centre, and the logo is then drawn at its centred
			// offset, so after scaling it still sits in the middle at the reduced size.
			canvas.scale(scaleLogo, scaleLogo, bmpWidth / 2, bmpHeight / 2);
			canvas.drawBitmap(logoBm, (bmpWidth - logoWidth) / 2, (bmpHeight - logoHeight) / 2, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			// Any drawing failure gives null, not a half-drawn bitmap.
			resultBm = null;
			e.getStackTrace();
		}
		return resultBm;
	}

}
