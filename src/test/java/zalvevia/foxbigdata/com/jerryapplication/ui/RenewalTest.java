/*
 * Covers real-name identity capture, renewal purchases, the about screen and the app update, all
 * driven through screens under Robolectric. picture makes a small one-colour JPEG. capture hands
 * that JPEG and its words to CameraActivity, then returns the camera's result to IdentifyActivity.
 * shows samples the centre pixel of a drawn ImageView to tell which side's picture it holds.
 * topWindow searches the window manager's root views from the newest down, so a popup's buttons
 * can be clicked. Purchases are checked against the backend's records for each account, and
 * backend.paid marks an order as paid.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jietongbao.jtb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppTest;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.UpdateDialogAct;
import zalvevia.foxbigdata.com.jerryapplication.UpdateService;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage.IdentifyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name identity, renewal and purchases, share and about, the app update. */
public class RenewalTest extends AppTest {

    /**
     * A 32x20 bitmap filled with one colour, compressed to JPEG at quality 80; JPEG shifts colours
     * slightly, which is why shows uses thresholds and not exact equality.
     */
    static byte[] picture(int colour) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** Takes a picture of one side of the card with the camera, its words handed with it; the front is red, the back blue. */
    static void capture(IdentifyActivity identify, int side, String words) {
        // The picture and words are handed over before the click, so the camera screen built from
        // the next intent returns them as its result.
        CameraActivity.hand(picture(side == R.id.iv_back ? Color.BLUE : Color.RED), words);
        identify.findViewById(side).performClick();
        Intent camera = nextStarted(identify);
        // Only created, not resumed; its result code and intent are passed back to the identify
        // screen by hand.
        Activity taken = Robolectric.buildActivity(CameraActivity.class, camera).create().get();
        shadowOf(identify).receiveResult(camera, shadowOf(taken).getResultCode(), shadowOf(taken).getResultIntent());
    }

    /** Whether the middle of the image view shows mostly that colour's channel (Color.RED or Color.BLUE). */
    static boolean shows(ImageView view, int colour) {
        // The view must already be laid out, because createBitmap throws on a width or height of
        // zero.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        int pixel = shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // Thresholds allow for JPEG noise: a pixel of (250, 5, 3) counts as red, while (180, 0, 0)
        // does not.
        return colour == Color.RED ? Color.red(pixel) > 200 && Color.blue(pixel) < 60 : Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    @Test
    public void identityFromBothSidesOfTheCard() {
        MainTabActivity main = mainScreen("13000000101", false);
        IdentifyActivity identify = start(IdentifyActivity.class);
        capture(identify, R.id.iv_fore, "name=张三");
        // A front capture that carries only a name is refused with a toast asking to try again.
        await(() -> ShadowToast.showedToast("请重新操作"));
        settle();
        capture(identify, R.id.iv_fore, "name=张三\ngender=男\nethnic=汉\nbirthday=19900101\naddress=北京市海淀区\nidNumber=110101199001011234");
        // With the full set of front fields the upload succeeds, its toast ending in the status
        // 200, and the front thumbnail turns red.
        await(() -> ShadowToast.showedToast("图片上传成功200") && shows(identify.findViewById(R.id.iv_fore), Color.RED));
        // Toasts are reset so the next wait needs a new upload toast and cannot match the one just
        // seen.
        ShadowToast.reset();
        capture(identify, R.id.iv_back, "issueAuthority=北京市公安局海淀分局\nexpiryDate=20300101");
        await(() -> ShadowToast.showedToast("图片上传成功200"));
        // each thumbnail shows its own side
        await(() -> shows(identify.findViewById(R.id.iv_fore), Color.RED) && shows(identify.findViewById(R.id.iv_back), Color.BLUE));
        settle();
        identify.findViewById(R.id.txt_submit).performClick();
        assertEquals("提交成功", toast());
        assertTrue(identify.isFinishing());
        JsonObject saved = backend.accounts.get("13000000101").getAsJsonObject("idInfo");
        assertEquals("110101199001011234", saved.get("idCardNo").getAsString());
        // The saved front photo is a URL under the API host's media path.
        assertTrue(saved.get("idCardFrontPhoto").getAsString().startsWith("http://api.example:8080/a/media/"));

        ((Wode2Fragment) main.fragments[3]).checkIdentify();
        // The label turns to the verified text only after the checkIdentify call above reloads it.
        await(() -> "已认证".equals(((TextView) main.fragments[3].getView().findViewById(R.id.txt_identify)).getText().toString()));
        // once verified, the row opens nothing
        main.fragments[3].getView().findViewById(R.id.rl_renzheng).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The view of that id in the top window (a popup's). */
    static View topWindow(int id) {
        // Reads the private mViews list of WindowManagerGlobal by reflection; newer windows come
        // later, so the loop runs backwards and returns the first match, or null when no window
        // has the id.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).findViewById(id) != null) {
                return roots.get(i).findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void renewalIsLeftUnpaidUntilAPaymentArrives() {
        newAccount("13000000102", "123456");
        login("13000000102", "123456");
        PayGoodsActivity goods = start(PayGoodsActivity.class);
        RecyclerView grid = goods.findViewById(R.id.rv_goods);
        // Three goods are expected; tapping the first opens the payment popup in its own window.
        await(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Either payment channel, with no payment arriving, shows the unfinished toast, yet each
        // try leaves a purchase record: two in all, and the first remaining value stays 0.
        topWindow(R.id.rl_pay_zhifubao).performClick();
        assertEquals("支付未完成", toast());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        topWindow(R.id.rl_pay_weixin).performClick();
        assertEquals("支付未完成", toast());
        JsonArray purchases = backend.records(backend.accounts.get("13000000102"), "purchases");
        assertEquals(2, purchases.size());
        assertEquals(0, backend.remaining(backend.accounts.get("13000000102"))[0]);

        goods.findViewById(R.id.textView5).performClick();
        assertEquals(CustomHistory.class.getName(), nextStarted(goods).getComponent().getClassName());
        // With no paid order the history list is empty; settle lets the load finish before the
        // count is read.
        CustomHistory empty = start(CustomHistory.class);
        RecyclerView none = empty.findViewById(R.id.tv_recycle);
        settle();
        assertEquals(0, none.getAdapter().getItemCount());

        // Once the first order is marked paid, it is the only history entry and the title shows
        // its 30-day term.
        backend.paid(purchases.get(0).getAsJsonObject().get("orderNo").getAsString());
        CustomHistory history = start(CustomHistory.class);
        RecyclerView paid = history.findViewById(R.id.tv_recycle);
        await(() -> paid.getAdapter().getItemCount() == 1);
        await(() -> ((TextView) history.findViewById(R.id.tv_title)).getText().toString().contains("30天"));
    }

    @Test
    public void aboutShowsTheVersionAndTheShareCode() {
        login();
        AboutActivity about = start(AboutActivity.class);
        settle();
        assertTrue(((TextView) about.findViewById(R.id.current_version)).getText().toString().contains("1.0"));
        assertNotNull(((ImageView) about.findViewById(R.id.erweima)).getDrawable());
        about.findViewById(R.id.shiyong).performClick();
        assertEquals(WebActivity.class.getName(), nextStarted(about).getComponent().getClassName());
        about.findViewById(R.id.backBtn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void updateDownloadsTheReleaseAndOffersItForInstall() {
        login();
        MainTabActivity main = start(MainTabActivity.class);
        // The server config gives version 2, release notes, the APK URL and two true flags; with
        // these the main screen opens the update dialog.
        MyApp.getInstance().configureServer(main, 2, "修复了已知问题", "http://api.example:8080/a/media/app-release.apk", true, true);
        Intent dialog = nextStarted(main);
        assertEquals(UpdateDialogAct.class.getName(), dialog.getComponent().getClassName());
        UpdateDialogAct update = Robolectric.buildActivity(UpdateDialogAct.class, dialog).setup().get();
        // The left button is gone, leaving only the confirm button.
        assertEquals(View.GONE, update.findViewById(R.id.btn_left).getVisibility());
        update.findViewById(R.id.btn_right).performClick();
        // Confirming finishes the main screen and starts the download service; its intent is taken
        // from the application's started services.
        assertTrue(main.isFinishing());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service runs by hand with flags 0 and start id 1, and the install intent it leads to
        // is then read from the dialog.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        Intent install = nextStarted(update);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through a content URI under the app's authority, and the file itself
        // lies in download/ on external storage.
        assertEquals("content://com.jietongbao.jtb/download/app-release.apk", install.getDataString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "download/app-release.apk").length() > 0);
    }
}
