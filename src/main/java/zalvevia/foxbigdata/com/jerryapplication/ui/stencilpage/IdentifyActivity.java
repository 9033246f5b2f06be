/*
 * Collects a user's ID card. Each side is photographed through the OCR SDK's CameraActivity,
 * uploaded to the server and read by OCR, and the readings are then saved together with the
 * returned image URLs. Each capture starts two independent async paths: the OkHttp upload fills
 * frontImageUrl or backImageUrl, and the OCR call fills frontResult or backResult. Submit does
 * nothing until all four are set. Both sides are written to the same picture file from
 * PicFileUtil, so each capture replaces the file the previous one used. The session id and login
 * name come from the login result held by MyApp.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; these images act as the capture buttons and show the
     * accepted photo of each side.
     */
    @BindView(R.id.iv_fore)
    ImageView ivFore;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Each is set only when OCR returned non-empty words for that side's checked fields, five on
     * the front and two on the back, and stays null until then.
     */
    private IDCardResult frontResult,backResult;
    /**
     * Each holds the first URL from a side's upload response and stays null until an upload with
     * status "0" arrives.
     */
    private String frontImageUrl,backImageUrl;

    @OnClick(R.id.imageView2)
    void backClick(View view){
        finish();
    }

    /**
     * Without camera permission, this only requests it with request code 100 and opens nothing.
     * With permission, the camera writes to the shared picture file and is tagged IDCardFront, so
     * onActivityResult can tell the sides apart.
     */
    @OnClick(R.id.iv_fore)
    void onForeClick(View view){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(IdentifyActivity.this, CameraActivity.class);
            intent.putExtra("outputFilePath", PicFileUtil.getPicFile(getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, 102);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        }
    }
    /**
     * Works like onForeClick except for the IDCardBack tag. Both sides use request code 102, so
     * only the returned contentType decides the side.
     */
    @OnClick(R.id.iv_back)
    void onBackSideClick(View view){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(IdentifyActivity.this, CameraActivity.class);
            intent.putExtra("outputFilePath", PicFileUtil.getPicFile(getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, 102);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        }
    }
    /**
     * Returns silently until both OCR results and both upload URLs exist. The values sent are the
     * words OCR read, passed as they stand.
     */
    @OnClick(R.id.txt_submit)
    void onSubmitClick(View view){
        if(backResult==null||frontResult==null||frontImageUrl==null||backImageUrl==null){
            return;
        }
        saveIdInfo(frontResult.getName().getWords(),
                frontResult.getGender().getWords(),
                frontResult.getEthnic().getWords(),
                frontResult.getBirthday().getWords(),
                frontResult.getAddress().getWords(),
                frontResult.getIdNumber().getWords(),
                backResult.getIssueAuthority().getWords(),
                backResult.getExpiryDate().getWords(),
                frontImageUrl,
                backImageUrl);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result that carries data is handled. The side comes from the
        // contentType extra the camera hands back, and the file path is looked up again rather
        // than read from the intent.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra("contentType");
            String idCardPath=PicFileUtil.getPicFile(getApplicationContext()).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        try {
                            // The upload and OCR both start on the same file and can finish in
                            // either order; each fills its own field, so submit waits for both.
                            uploadIdPhoto("http://api.example:8080/a/service/userIDInfo/uploadIDPhoto;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), idCardPath,true);
                            recognizeIdCard("front",idCardPath,true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("IDCardBack".equals(contentType)) {
                        try {
                            uploadIdPhoto("http://api.example:8080/a/service/userIDInfo/uploadIDPhoto;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), idCardPath,false);
                            recognizeIdCard("back",idCardPath,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
        }
    }

    /**
     * Sends the image at filePath to the OCR SDK with direction detection and quality 80.
     * idCardSide is "front" or "back", and isFront decides which field and thumbnail a good result
     * fills.
     */
    private void recognizeIdCard(String idCardSide,final String filePath,final boolean isFront) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(80);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                handleResult(result);
            }

            // A result missing any checked field leaves the stored result unchanged and shows a
            // retry toast, so an earlier good reading of that side stays in use.
            public void handleResult(IDCardResult result) {
                if (result != null) {
                    Log.e("ocr",result.toString());

                    // both sides are taken into the same file: the thumbnails skip Glide's cache
                    if(isFront){
                        if (result!=null
                                &&!TextUtils.isEmpty(result.getIdNumber().getWords())
                                &&!TextUtils.isEmpty(result.getAddress().getWords())
                                &&!TextUtils.isEmpty(result.getBirthday().getWords())
                                &&!TextUtils.isEmpty(result.getName().getWords())
                                &&!TextUtils.isEmpty(result.getGender().getWords())){
                            frontResult=result;
                            Glide.with(IdentifyActivity.this).load(new File(filePath)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivFore);
                        }else{
                            Toast.makeText(IdentifyActivity.this,"请重新操作",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        if(result!=null
                                &&!TextUtils.isEmpty(result.getExpiryDate().getWords())
                                &&!TextUtils.isEmpty(result.getIssueAuthority().getWords())){
                            backResult=result;
                            Glide.with(IdentifyActivity.this).load(new File(filePath)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivBack);
                        }else{
                            Toast.makeText(IdentifyActivity.this,"请重新操作",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // OCR errors are only logged; the side's stored result stays as it was and no message
            // reaches the user.
            @Override
            public void onError(OCRError error) {
                Log.e("ocr",error.getMessage());
            }
        });

    }

    /**
     * Posts the file as a multipart form part named "File", using its absolute path as the file
     * name, on a new OkHttpClient per call. The Authorization header carries a new random UUID
     * each time.
     */
    public void uploadIdPhoto(String url,String filePath, final boolean isFront) throws Exception {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("File", file.getAbsolutePath(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

        final Request request = new Request.Builder()
                .addHeader("Authorization", "Client-ID " + UUID.randomUUID())
                .url(url)
                .post(builder.build())
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // the callback runs off the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IdentifyActivity.this, "上传异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the OkHttp callback thread before switching to the UI
                // thread, because an OkHttp body can be consumed only once and reading it may
                // block.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject=new JSONObject(body);
                                String status = jsonObject.optString("status");
                                // Only status "0" stores a URL: the data array is parsed as a list
                                // of strings and its first entry is kept for the side named by
                                // isFront. The success toast with the HTTP code still shows for
                                // any successful reply.
                                if(TextUtils.equals(status,"0")){
                                    JSONArray array=jsonObject.optJSONArray("data");
                                    List<String> list=new Gson().fromJson(array.toString(),new TypeToken<ArrayList<String>>(){}.getType());
                                    if(isFront){
                                        frontImageUrl=list.get(0);
                                    }else {
                                        backImageUrl=list.get(0);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(IdentifyActivity.this, "图片上传成功" + response.code(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IdentifyActivity.this, "图片上传异常" + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

    }
    /**
     * Sends the recognised fields and both image URLs along with the login name from MyApp. A JSON
     * status of "0" shows the server's desc text and closes the screen, any other status shows a
     * save-failed toast, and a body that is not JSON is only logged.
     */
    private void saveIdInfo(String name,String sex,String nation,String birth,String address,String idCardNo,String authority,String validDate,String idCardFrontPhoto,String idCardBackPhoto){
        Map<String, String> params = new HashMap<>();
        params.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
        params.put("name", name);
        params.put("sex", sex);
        params.put("nation", nation);
        params.put("birth", birth);
        params.put("address", address);
        params.put("idCardNo",idCardNo);
        params.put("authority",authority);
        params.put("validDate",validDate);
        params.put("idCardFrontPhoto",idCardFrontPhoto);
        params.put("idCardBackPhoto",idCardBackPhoto);
        ApiClient apiClient = new ApiClient("HttpTaskKey_" + hashCode());
        apiClient.post("http://api.example:8080/a/service/userIDInfo/userIDInfoSave;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String status = jsonObject.optString("status");
                    if(TextUtils.equals(status,"0")){
                        Toast.makeText(IdentifyActivity.this,jsonObject.optString("desc"),Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(IdentifyActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(int retCode, String errMessage) {
                // A failed request only calls dismissProgress on this activity; no message is
                // shown.
                IdentifyActivity.this.dismissProgress();
            }
        });
    }
}
