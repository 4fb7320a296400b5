/*
 * Lets the user edit the parking-location photos of one car and submit them. The incoming photo
 * URLs and the photos added by camera or gallery picker are all kept in one ParkingPhoto list that
 * backs a three-column grid, with a placeholder tile always kept as the last item. On submit,
 * postData keeps remote URLs by file name and collects existing local files, which are compressed
 * and uploaded; the names the server returns are merged in. save then sends the comma-joined names
 * for carId. Camera captures and compressed copies are queued in postDelete and deleted only after
 * a successful save, and the activity then finishes with result code 1 and the URL list.
 */
package com.sj33333.patrol.acitvities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.sj33333.patrol.BR;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.ParkingPhotoAdapter;
import com.sj33333.patrol.beans.ImageUploadBean;
import com.sj33333.patrol.beans.ParkingPhoto;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.tools.FullyGridLayoutManager;
import com.sj33333.patrol.views.AlertDialogUtils;
import com.sj33333.patrol.views.SelectPicPopupWindow;
import com.sj33333.patrol.views.matisse.Matisse;
import com.sj33333.patrol.views.matisse.MimeType;
import com.sj33333.patrol.views.matisse.engine.impl.GlideEngine;
import com.sj33333.patrol.views.matisse.internal.entity.CaptureStrategy;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import top.zibin.luban.Luban;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ParkPhotoEditActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners below can use it as a Context.
     */
    private Activity activity;
    private ProgressDialog progressDialog;
    private Button submitBtn;
    private Toolbar toolbar;
    private ParkingPhotoAdapter adapter;
    /**
     * Model shared by the adapter and every handler: real photos have setting true, and the last
     * entry is the placeholder whose URL is ParkingPhoto.uriEmpty.
     */
    private List<ParkingPhoto> list;
    /**
     * Read from the extras with 0 as the default, and sent with the edit request in save.
     */
    private int carId;
    /**
     * Remote photo URLs passed in under "parkPhotos"; may be null, which setPicFrame checks for.
     */
    private ArrayList<String> defaultParkPhotos;
    /**
     * File names sent to the server; rebuilt on every postData, so a retried submit does not carry
     * duplicates.
     */
    private ArrayList<String> photoNames;
    /**
     * URLs handed back to the caller under "parkPhotos"; rebuilt on every postData, kept remote
     * URLs first and then the uploaded ones.
     */
    private ArrayList<String> photoUrls;
    /**
     * Camera files and compressed copies to delete once a save succeeds; it is created in
     * setPicFrame.
     */
    private List<File> postDelete;
    /**
     * Request codes that onActivityResult uses to tell a camera result (501) from a picker result
     * (502).
     */
    private static final int TAKEPICTURE = 501;
    private static final int SELECTPICTURE = 502;
    /**
     * The file URI the camera app writes to; it is set before the capture starts and read back in
     * onActivityResult.
     */
    private Uri photoPath ;
    private RecyclerView rvPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_photo_edit);
        activity=this;
        // The camera's target survives the activity being recreated while the camera app is in front.
        if (savedInstanceState != null) photoPath = savedInstanceState.getParcelable("photoPath");
        submitBtn= findViewById(R.id.submit_btn);
        toolbar= findViewById(R.id.toolbar_activity_park_photo_edit);
        rvPhotos= findViewById(R.id.rv_photos);
        setTitle("编辑停车位置图片",true);
        createProgressDialog("提交中...", false);
        Bundle bundle=getIntent().getExtras();
        defaultParkPhotos=bundle.getStringArrayList("parkPhotos");
        carId =bundle.getInt("carId",0);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils instance=AlertDialogUtils.getInstance();
                // The confirm dialog reports its buttons through the singleton's listener, which
                // is set on the next statement: positive closes the dialog and submits, negative
                // only closes it.
                AlertDialogUtils.showConfirmDialog(activity, "确定提交？");
                instance.setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                        // isNotNull always returns true, so confirming always submits.
                        if (isNotNull()){
                            postData();                        }

                    }

                    @Override
                    public void onNegativeButtonClick(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                });

            }
        });
        // Needs rvPhotos, so it must run after the views are found.
        setPicFrame();

    }


    /**
     * 初始化显示已有照片和添加图片框
     */
    private void setPicFrame() {
        // Created only once, so the adapter and every handler share the same list.
        if (list==null){
            list=new ArrayList<>();
        }
        // Each incoming URL becomes a real photo item with a view handler and a delete handler.
        if (defaultParkPhotos!=null&&defaultParkPhotos.size()>0){
            for (int i=0;i<defaultParkPhotos.size();i++){
                String url=defaultParkPhotos.get(i);
                final ParkingPhoto parkingPhoto=new ParkingPhoto();
                parkingPhoto.setUrl(url);
                parkingPhoto.setSetting(true);
                parkingPhoto.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the item was already removed, indexOf gives -1 and the viewer opens
                        // at the first photo instead.
                        int position=list.indexOf(parkingPhoto);
                        if (position==-1){
                            position=0;
                        }
                        Intent intent = new Intent(activity, PictureShowActivity.class);
                        // getStringList drops the placeholder. Because the placeholder sits at the
                        // end, an item's index in list matches its index in the filtered list.
                        intent.putStringArrayListExtra("list", getStringList(list));
                        intent.putExtra("position", position);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    }
                });
                parkingPhoto.setOnDel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal only changes the list. A removed remote photo is dropped by
                        // leaving its name out of the next submit.
                        list.remove(parkingPhoto);
                        adapter.notifyDataSetChanged();
                    }
                });
                list.add(parkingPhoto);
            }
        }
        // The adapter is created once, showing a 3-column grid bound to the same list.
        if (adapter==null){
            adapter=new ParkingPhotoAdapter(list,R.layout.item_parking_photo_propert,BR.parkingPhoto);
            rvPhotos.setLayoutManager(new FullyGridLayoutManager(activity,3));
            rvPhotos.setAdapter(adapter);
        }
        postDelete = new ArrayList<>();
        // Appends the placeholder after the existing photos so it stays last.
        addEmpPhoto();
    }
    /**
     * 添加照片
     */
    private void addEmpPhoto() {
        ParkingPhoto parkingPhoto=new ParkingPhoto();
        parkingPhoto.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list includes the placeholder, so a size of 4 means three real photos: for
                // example 3 photos plus the placeholder gives 4, and the toast is shown instead of
                // the picker.
                if (list.size()>=4){
                    SJExApi.toast(activity, "目前只支持3张图片");
                }else{
                    showSelectPicDialog();
                }
            }
        });
        // The uriEmpty URL marks the tile as the placeholder; getStringList and postData skip it.
        parkingPhoto.setUrl(ParkingPhoto.uriEmpty);
        parkingPhoto.setSetting(false);
        list.add(parkingPhoto);
        adapter.notifyDataSetChanged();
    }
    /**
     * 显示拍照对话框
     */
    private void showSelectPicDialog() {
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(activity){
            @Override
            public void tackPhoto() {
                openPicture();
            }

            @Override
            public void pickPhoto() {
                openChooser();
            }
        };
        menuWindow.show();
    }
    private void openPicture() {

        // Without camera permission, the capture starts from the grant callback (request code
        // 153); otherwise it starts at once in the else branch.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            AndPermission.with(activity)
                    .permission(Manifest.permission.CAMERA)
                    .requestCode(153)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {

                            // 权限申请成功回调。

                            // 这里的requestCode就是申请时设置的requestCode。

                            if (requestCode == 153) {

                                Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // photoPath is stored before launching so that onActivityResult
                                // can find the captured file.
                                photoPath=Uri.fromFile(getSavePhotoFile());
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,photoPath);
                                startActivityForResult(intent, TAKEPICTURE);
                            }

                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {

                            // 权限申请失败回调。

                            switch (requestCode) {

                                case 153: {

                                    // Only a permanent denial leads to the settings dialog
                                    // (request code 400); an ordinary denial does nothing.
                                    if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                                        // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否去设置中授权。
                                        AndPermission.defaultSettingDialog(activity, 400).show();
                                    }
                                }
                            }

                        }
                    })
                    .start();
        } else {

            Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoPath=Uri.fromFile(getSavePhotoFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT,photoPath);
            startActivityForResult(intent, TAKEPICTURE);
        }





    }
    /**
     * 拍照存储照片的文件
     * @return
     */
    private File getSavePhotoFile(){
        // The name is built from the current time in milliseconds, under the same SJExApi.fileCat
        // directory that compressed files go to.
        String fileName=SJExApi.fileCat+"/camera_"+System.currentTimeMillis()+".jpg";
        File photoFile=new File(fileName);
        // Only the parent directory is created; the camera app creates the file itself.
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        return photoFile;
    }
    private void openChooser() {
        // The picker needs all three permissions; if any one is missing, all are requested under
        // code 26.
        if (
                (ContextCompat.checkSelfPermission(activity, CAMERA) != PackageManager.PERMISSION_GRANTED)||
                        ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED||
                        (ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            AndPermission.with(activity)
                    .requestCode(26)
                    .permission(CAMERA,READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            // 权限申请成功回调。
                            if (requestCode == 26) {
                                selectPhotoByZhihu();
                            }
                        }

                        // A denied request is ignored, so the picker simply does not open.
                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {

                        }
                    })
                    .start();


        } else {
            selectPhotoByZhihu();
        }
    }
    private void selectPhotoByZhihu() {
        // Opens an image-only picker with its built-in camera turned off; its result arrives under
        // SELECTPICTURE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, activity.getPackageName() + ".picProvider"))
                .countable(true)
                .theme(R.style.Matisse_Zhihu)

                .maxSelectable(4-list.size())

                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

                .thumbnailScale(0.85f)
                //ImageEngine
                .imageEngine(new GlideEngine())

                .forResult(SELECTPICTURE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled pick or capture, leaves the list unchanged.
        if (requestCode == SELECTPICTURE && resultCode == RESULT_OK) {
            List<Uri> selected=data == null ? null : Matisse.obtainResult(data);
            // Takes off the trailing placeholder so the new photos go before it; addEmpPhoto puts
            // it back after them.
            list.remove(list.size() - 1);
            for (int i=0;i<selected.size();i++){
                Uri uri=selected.get(i);
                final ParkingPhoto parkingPhoto=new ParkingPhoto();
                // Stores the content URI as a local file path, so postData treats it as a new
                // photo to upload.
                parkingPhoto.setUrl(SJExApi.getPathFromUri(activity,uri));
                parkingPhoto.setSetting(true);
                parkingPhoto.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position=list.indexOf(parkingPhoto);
                        if (position==-1){
                            position=0;
                        }
                        Intent intent = new Intent(activity, PictureShowActivity.class);
                        intent.putStringArrayListExtra("list", getStringList(list));
                        intent.putExtra("position", position);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    }
                });
                parkingPhoto.setOnDel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.remove(parkingPhoto);
                        adapter.notifyDataSetChanged();
                    }
                });
                list.add(parkingPhoto);
            }
            addEmpPhoto();
        }else if (requestCode == TAKEPICTURE && resultCode == RESULT_OK) {
            // Same steps for a single camera photo: remove the placeholder, add the photo, then
            // add the placeholder again.
            list.remove(list.size() - 1);
            final ParkingPhoto parkingPhoto=new ParkingPhoto();
            parkingPhoto.setUrl(SJExApi.getPathFromUri(activity,photoPath));
            // Queues the captured file for deletion after a successful submit; the picker's source
            // files are never queued.
            isDelFile(photoPath);
            parkingPhoto.setSetting(true);
            parkingPhoto.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=list.indexOf(parkingPhoto);
                    if (position==-1){
                        position=0;
                    }
                    Intent intent = new Intent(activity, PictureShowActivity.class);
                    intent.putStringArrayListExtra("list", getStringList(list));
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }
            });
            parkingPhoto.setOnDel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(parkingPhoto);
                    adapter.notifyDataSetChanged();
                }
            });
            list.add(parkingPhoto);
            addEmpPhoto();
        }
    }
    //将ParkingPhoto的图片地址转化为String集合
    private ArrayList<String> getStringList(List<ParkingPhoto> list) {
        ArrayList<String> stringList=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            String url=list.get(i).getUrl();
            // Skips null, empty and placeholder URLs, so only real photos reach the viewer.
            if(url!=null&&!url.equals("")&&!url.equals(ParkingPhoto.uriEmpty))
                stringList.add(url);
        }
        return stringList;
    }

    /**
     * 如果photoPath对应的资源文件存在，则加入删除列表中。
     */
    private void isDelFile(Uri uri) {
        File file = null;
        try {
            // Turns the file: URI made by Uri.fromFile back into a File through java.net.URI.
            file = new File(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // The file is queued only if the camera actually wrote it.
        if (file.exists()) {
            postDelete.add(file);
        }
    }


    /**
     * 图片压缩
     *
     * @param paths 原图路径
     * @return 压缩后的文件列表
     * @throws IOException
     */
    private List<File> compressPhotos(List<String> paths) throws IOException {
        // An empty list returns at once without calling Luban.
        if (paths != null && paths.size() == 0) {
            return new ArrayList<File>();
        }

        // The compressed copies are written to SJExApi.fileCat, and the call returns them as a
        // list.
        return Luban.with(activity)
                .load(paths)
                .setTargetDir(SJExApi.fileCat)
                .get();
    }

    /**
     * 删除拍摄和压缩的图片
     *
     */
    private void deletePic() {
        // Removes the queued camera captures and compressed copies; the result of each delete is
        // ignored.
        for (File file : postDelete) {
            file.delete();
        }
    }

    /**
     * 返回文件名字
     * @param url
     * @return
     */
    private String  getFileName(String url){
        // Takes the text after the last slash: "a/b/c.jpg" gives "c.jpg". With no slash,
        // lastIndexOf gives -1, so the start is 0 and the whole string is returned.
        int i=(url.lastIndexOf("/")+1);
        return url.substring(i,url.length());
    }

    /**
     * 压缩本地图片并生成上传用的multipart请求体，压缩失败时返回null
     * @param list
     * @return
     */
    private RequestBody getPhotosBody(List<String> list) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
//                    设置Multipart类型
        builder.setType(MultipartBody.FORM);

        try {

            // Each compressed file becomes a form part named image[] with an octet-stream body.
            for (File file : compressPhotos(list)) {
                builder.addFormDataPart("image[]", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
                // Compressed copies are queued for deletion as they are added, so a failed upload
                // leaves them queued until a later successful save.
                postDelete.add(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // null tells postData that compression failed, and it stops with an error toast.
            return null;
        }
        return builder.build();
    }

    /**
     * 上传新图片后提交数据
     */
    private void postData() {
        // The dialog stays up across the whole upload-then-save chain; each end point hides it.
        showProgressDialog();
        photoUrls = new ArrayList<>();
        photoNames = new ArrayList<>();

        List<String> newPhotoPaths = new ArrayList<>();

        for(int i = 0; i< list.size(); i ++){
            String path = list.get(i).getUrl();

            // Skips the placeholder and empty entries.
            if(!path.equals(ParkingPhoto.uriEmpty) && !path.equals("")){
                // A URL with an http or https scheme is an existing server photo, so it is kept by
                // URL and by file name instead of being uploaded again.
                if(path.contains("http://")|| path.contains("https://")){
                    photoUrls.add(path);
                    String fileName = getFileName(path);
                    if(fileName != null)
                        photoNames.add(fileName);
                }else{
                    // Any other entry is a local path; if the file no longer exists, the photo is
                    // left out without any message.
                    File file = new File(path);
                    if (file.exists()) {
                        //图片上传
                        newPhotoPaths.add(path);
                    }
                }
            }

        }

        // The upload happens only when there are new local photos; otherwise the kept names are
        // saved directly.
        if(newPhotoPaths.size() > 0){
            Log.i("ParkPhotoEditActivity", "有新图片要上传: ");
            RequestBody photosBody = getPhotosBody(newPhotoPaths);
            if (photosBody == null){
                hideProgressDialog();
                SJExApi.toast(activity, "照片资源文件出现错误!");
            }else{
                Session.sjRetrofit.postImage(SJExApi.getHeaderMapV3(activity),photosBody).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String json = response.body();
                        ImageUploadBean bean = new Gson().fromJson(json, ImageUploadBean.class);
                        // A non-2xx reply has no body, so no bean: it fails like a lost request.
                        if (bean == null) {
                            onFailure(call, null);
                            return;
                        }
                        if (bean.getUrl() != null){
                            // Returned URLs are added after the kept remote ones, so photoUrls
                            // keeps the grid order, with old photos first.
                            photoUrls.addAll(bean.getUrl());
                        }
                        // save is only called when the response carries names; without them the
                        // submit fails like a lost request.
                        if (bean.getName() != null){
                            photoNames.addAll(bean.getName());
                            // Continues the chain; the progress dialog stays open until save's
                            // callback.
                            save(photoNames);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideProgressDialog();
                        SJExApi.toast(activity, "提交失败");
                    }
                });
            }

        }else{
            Log.i("ParkPhotoEditActivity", "没有新图片要上传: ");
            // With every photo removed, photoNames is empty and save sends an empty string.
            save(photoNames);
        }
    }

    /**
     * 保存修改的停车位置图片
     * @param photoNames
     */
    private void save(ArrayList<String> photoNames){
        String parkPhotoNames = "";
        // Joins the names with commas: ["a.jpg","b.jpg"] gives "a.jpg,b.jpg", and an empty list
        // gives "".
        for (String photoName : photoNames) {
            if (parkPhotoNames.length() > 0) {
                parkPhotoNames += "," + photoName;
            } else {
                parkPhotoNames = photoName;
            }
        }
        // Replaces the car's photo names on the server with the joined string.
        Session.sjRetrofit.editParkPhoto(SJExApi.getHeaderMapV3(activity), carId, parkPhotoNames).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx reply has no body: the edit was refused, as with a lost request.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                hideProgressDialog();
                //图片提交成功，清除缓存图片
                deletePic();

                SJExApi.toast(activity, "提交成功");
                // Waits one second on a separate thread so the success toast is visible, then
                // returns photoUrls with result code 1 and closes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        Intent intent=new Intent();
                        intent.putStringArrayListExtra("parkPhotos", photoUrls);
                        setResult(1,intent);
                        finish();
                        SJExApi.fadeInFadeOut(activity);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Failure only hides the dialog and shows a toast; the list and the queued files
                // stay as they were for another try.
                hideProgressDialog();
                SJExApi.toast(activity, "提交失败");
            }
        });
    }

    private boolean isNotNull() {
       return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button closes without setting a result, dropping any unsaved edits.
            case android.R.id.home:
                finish();
                SJExApi.fadeInFadeOut(activity);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Leaving by Back also sets no result, so the caller keeps its old photos.
        super.onBackPressed();
        finish();
        SJExApi.fadeInFadeOut(activity);
    }
    private void setTitle(String title, boolean isActionBack) {
        // A null or empty title is shown as an empty string.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        toolbar.setTitle(title);
        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it for the back arrow.
        setSupportActionBar(toolbar);

        if (isActionBack) {
            /**
             * 如果需要展示返回按钮
             */
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    public void createProgressDialog(String message, boolean isCancel) {
        createProgressDialog(message, null, isCancel);
    }
    public void createProgressDialog(String message, String title, boolean isCancel) {
        // Each call replaces the previous dialog. onCreate creates it as not cancelable, so the
        // user cannot dismiss it during a submit.
        progressDialog = new ProgressDialog(this);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancel);
    }
    public void showProgressDialog() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                // Errors from showing, such as a window that is already gone, are printed and
                // ignored.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so a capture still finds its file after the activity
        // is recreated.
        outState.putParcelable("photoPath", photoPath);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            // Only dismisses a dialog that is showing, so a second hide on an error path does
            // nothing.
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
