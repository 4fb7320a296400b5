/*
 * Lets a user either view an existing parking spot or register a new one with a number, position,
 * tag, public flag and up to three photos, then submit it as a multipart form. The intent extras
 * read in onCreate choose the mode. View mode fetches the record by id and fills read-only fields.
 * Add mode loads the tag list, wires the click handlers and seeds the photo grid with an add-photo
 * tile. Camera and picker results come back through onActivityResult, which swaps out the trailing
 * tile, appends the new photos and puts a fresh tile back. On submit, getBody compresses local
 * files with Luban, and the files gathered in postDelete are removed once the server saves it.
 */
package com.sj33333.patrol.acitvities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.sj33333.patrol.BR;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.ParkingPhotoAdapter;
import com.sj33333.patrol.beans.CheWeiBean;
import com.sj33333.patrol.beans.ParkingPhoto;
import com.sj33333.patrol.beans.PlaceVerifyIdBean;
import com.sj33333.patrol.databinding.ActivityParkingManageBinding;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.tools.FullyGridLayoutManager;
import com.sj33333.patrol.views.AlertDialogUtils;
import com.sj33333.patrol.views.SelectPicPopupWindow;
import com.sj33333.patrol.views.SpinnerPopWindowCheWei;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;

public class ParkingManageActivity extends BaseActivity {

  private static final String TAG = "ParkingManageActivity,";

  private Activity activity;
  private ActivityParkingManageBinding binding;
  /**
   * Backs the adapter, so every change must be followed by notifyDataSetChanged. In add mode the
   * last entry is the add-photo tile whose URL is ParkingPhoto.uriEmpty, and the size checks
   * elsewhere count that tile.
   */
  private List<ParkingPhoto> list;
  private ParkingPhotoAdapter adapter;

  private ProgressDialog progressDialog;

  private String id;
  private String chewei;

  private static final int TAKEPICTURE = 501;
  private static final int SELECTPICTURE = 502;
  /**
   * Camera output target, set just before the capture intent starts, kept across recreation in
   * onSaveInstanceState and read back in onActivityResult for TAKEPICTURE.
   */
  private Uri photoPath;

  /**
   * Files to remove after the upload gets a reply: compressed copies made in getBody and camera
   * originals queued by isDelFile.
   */
  private List<File> postDelete;
  private boolean isShow = false;
  /**
   * Parking type passed in by the caller and sent unchanged in the form; -1 when the extra is
   * absent.
   */
  private int type = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this,R.layout.activity_parking_manage);
    activity = this;
    // The camera's target survives the activity being recreated while the camera app is in front.
    if (savedInstanceState != null) photoPath = savedInstanceState.getParcelable("photoPath");

    Bundle bundle = getIntent().getExtras();
    if (bundle != null){
      isShow = bundle.getBoolean("isShow",false);
      chewei = bundle.getString("chewei", "");
      type = bundle.getInt("type",-1);
      if (isShow){
        // The id is read only in view mode; the default "0" is rejected by getPlaceVerifyId before
        // any request is made.
        id = bundle.getString("id","0");
      }
    }

    // View mode hides submit and disables the inputs, and initOnClick is never called, so the tag
    // popup and radio listeners stay unset.
    if (isShow) {
      setTitle("车位管理", true);
      binding.btnSubmit.setVisibility(View.GONE);
      binding.parkingEt.setEnabled(false);
      binding.parkingNumber.setEnabled(false);
      binding.parkingTag.setTextColor(getResources().getColor(R.color.grey4));
    } else {
      binding.parkingTag.setTextColor(getResources().getColor(R.color.black));
      setTitle("新增车位", true);
      // Asynchronous; the first tag is filled in later, when the response arrives.
      getTagAll();
      initOnClick();

    }
    // Must run before setPicFrame, because in view mode that leads straight to getPlaceVerifyId,
    // which shows this dialog.
    createProgressDialog("请稍等...",false);

    // Runs after the extras are read, since it writes chewei into the number field and branches on
    // isShow.
    setPicFrame();

  }


  /**
   * Loads the record for id and fills the read-only form. Its photos become view-only entries with
   * no delete handler, and no add tile is appended in this mode.
   */
  private void getPlaceVerifyId(){
    if (id.equals("0")) {
      SJExApi.toast(activity,"网络数据id出现未知错误，请联系管理人员进行排查!");
      return;
    }

    showProgressDialog();
    Session.sjRetrofit.getPlaceVerifyId(SJExApi.getHeaderMapV3(activity),id)
        .enqueue(new Callback<String>() {
          @Override
          public void onResponse(retrofit2.Call<String> call, Response<String> response) {
            hideProgressDialog();
            Log.i(TAG, "onResponse: " + response.body());
            placeVerifyIdBean = SJExApi.getGson().fromJson(response.body(), PlaceVerifyIdBean.class);
            if (placeVerifyIdBean != null) {
              String position = placeVerifyIdBean.getPosition();
              int is_public = placeVerifyIdBean.getIs_public();
              // Keeps the record's tag id in selectTag, the same field the add flow fills.
              selectTag = placeVerifyIdBean.getTag();
              String tag_name = placeVerifyIdBean.getTag_name();

              // An is_public of 0 checks the first radio and any other value checks the second;
              // both are then locked.
              if (is_public == 0) binding.parkingIsPublicR1.setChecked(true);
              else binding.parkingIsPublicR2.setChecked(true);
              binding.parkingIsPublicR1.setEnabled(false);
              binding.parkingIsPublicR2.setEnabled(false);

              binding.parkingEt.setText(position);
              binding.parkingTag.setText(tag_name);

              List<String> photoList = placeVerifyIdBean.getPhoto();
              for (int i = 0; i < photoList.size(); i++) {
                String url = photoList.get(i);
                ParkingPhoto photo = new ParkingPhoto();
                photo.setUrl(url);
                photo.setSetting(false);
                photo.setOnClick(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // The index is looked up at click time because the list can change. A value of
                    // -1 falls back to the first image.
                    int index = list.indexOf(photo);
                    if (index == -1) index = 0;

                    Intent intent = new Intent(activity, PictureShowActivity.class);
                    intent.putStringArrayListExtra("list",getStringList(list));
                    intent.putExtra("position",index);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

                  }
                });
                list.add(photo);
              }
              adapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onFailure(retrofit2.Call<String> call, Throwable t) {
            hideProgressDialog();
            Log.e(TAG, "onFailure: " + t.getMessage());
          }
        });
  }
  /**
   * Sent as is_public. It starts at 0 and only the two radio clicks change it.
   */
  private int isPublic = 0;
  private void initOnClick(){
    binding.parkingTag.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showSpinnerCheWeiTag(v);
      }
    });

    // Validation runs only after the user confirms, and postData is reached only if every check
    // passes.
    binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        AlertDialogUtils alertDialogUtils = AlertDialogUtils.getInstance();
        alertDialogUtils.showConfirmDialog(activity,"是否提交？");
        alertDialogUtils.setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
          @Override public void onPositiveButtonClick(AlertDialog alertDialog) {
            alertDialog.dismiss();
            if (isNotNull()) postData();
          }

          @Override public void onNegativeButtonClick(AlertDialog alertDialog) {
             alertDialog.dismiss();
          }
        });
      }
    });

    binding.parkingIsPublicR1.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        isPublic = 0;
      }
    });

    binding.parkingIsPublicR2.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        isPublic = 1;
      }
    });
  }

  /**
   * If getBody returns null, which happens when compression throws, the dialog is hidden and
   * nothing is sent. A saved reply deletes the temporary files and closes the screen. On an error
   * status or a network failure the screen and the files stay.
   */
  private void postData(){

    showProgressDialog();

    RequestBody body = getBody();
    if (body == null) {
      hideProgressDialog();
      SJExApi.toast(activity,"照片资源文件出现错误!");
      return;
    }

    Session.sjRetrofit.postPlaceVerify(SJExApi.getHeaderMapV3(activity),body)
        .enqueue(new Callback<String>() {
          @Override
          public void onResponse(retrofit2.Call<String> call, Response<String> response) {
            // An error status gives no body: nothing was saved.
            if (response.body() == null) {
              onFailure(call, new Throwable(response.message()));
              return;
            }

            hideProgressDialog();

            deletePic();

            finish();
          }

          @Override
          public void onFailure(retrofit2.Call<String> call, Throwable t) {
            hideProgressDialog();
            Log.e(TAG, "onFailure: " + t.getMessage());
          }
        });
  }

  /**
   * Builds the form from the current fields. Photos are split by origin. For example, list [http
   * URL A, /sdcard/b.jpg, tile] gives photo_name[]="A" and one photo[] part holding the compressed
   * copy of b; the tile is skipped.
   */
  private RequestBody getBody(){
    MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
    multiBuilder.setType(MultipartBody.FORM);

    multiBuilder.addFormDataPart("name",binding.parkingNumber.getText().toString().trim());
    multiBuilder.addFormDataPart("position",binding.parkingEt.getText().toString().trim());
    multiBuilder.addFormDataPart("is_public",isPublic + "");
    multiBuilder.addFormDataPart("type",type + "");
    // -1 when no tag was loaded or picked.
    multiBuilder.addFormDataPart("tag",selectTag + "");

    StringBuffer names = new StringBuffer();

    List<String> files = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      String url = list.get(i).getUrl();
      Log.i(TAG, "getBodyData: " + url);

      // Skips the add tile and blank entries.
      if (url.equals(ParkingPhoto.uriEmpty) || url.equals("")) continue;

      // Any URL containing an http or https scheme is treated as already uploaded and is sent by
      // name only.
      if (url.contains("http://") || url.contains("https://")) {
        if (names.length() > 0) names.append("," + url);
        else names.append(url);
      } else {
        File file = new File(url);
        // Local paths whose file no longer exists are dropped without notice.
        if (file.exists()) files.add(url);
      }
    }
    // Always added, even as an empty string when there is no remote URL.
    multiBuilder.addFormDataPart("photo_name[]",names.toString());

    try {
      List<File> luban = compressPhotos(files);
      for (File file : luban) {
        Log.i(TAG, "file:" + file.getName());
        multiBuilder.addFormDataPart("photo[]", file.getName(),
            RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // Queued so deletePic removes the compressed copy after the upload; the source file itself
        // is not queued here.
        postDelete.add(file);
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }

    return multiBuilder.build();
  }

  /**
   * An empty list returns a new empty list without calling Luban. Otherwise Luban writes
   * compressed copies into SJExApi.fileCat and returns those new files.
   */
  private List<File> compressPhotos(List<String> paths)throws IOException {
    if (paths == null || paths.size() != 0) {
      //1.文件压缩
      return Luban.with(activity).load(paths).setTargetDir(SJExApi.fileCat).get();
    } else {
      return new ArrayList<>();
    }
  }

  /**
   * Tag id to send. It is set by the first tag in getTagAll, by the popup, or by the view-mode
   * record.
   */
  private int selectTag = -1;
  /**
   * Checks run in order, and the first failure shows its toast and returns false.
   */
  private boolean isNotNull(){
    if (binding.parkingNumber.getText().toString().trim().equals("")) {
      SJExApi.toast(activity,"车位编号为空!");
      return false;
    }

    if (binding.parkingTag.getText().toString().trim().equals("")) {
      SJExApi.toast(activity,"标签不能为空!");
      return false;
    }

    if (binding.parkingEt.getText().toString().trim().equals("")) {
      SJExApi.toast(activity,"车位位置不能为空!");
      return false;
    }

    // 列表末尾总有一个添加图片的占位项
    int size = this.list.size();
    // Size includes the tile, so three photos plus the tile gives 4 and passes, while two photos
    // give 3 and fail.
    if (list == null || size < 4) {
      SJExApi.toast(activity,"车位照片需三张照片才可提交!");
      return false;
    }

    return true;
  }

  private void deletePic(){
    for (File file : postDelete) {
      Log.i(TAG, "deletePic: " + file.getName());
      file.delete();
    }
  }

  private PlaceVerifyIdBean placeVerifyIdBean;
  private List<CheWeiBean> tagList;
  /**
   * tagList is created or cleared before the request, so the popup can open before the response
   * and show whatever has arrived.
   */
  private void getTagAll(){

    if (tagList == null) tagList = new ArrayList<>();
    else tagList.clear();

    Session.sjRetrofit.getCheWeiTag(SJExApi.getHeaderMapV3(activity))
        .enqueue(new Callback<String>() {
          @Override
          public void onResponse(retrofit2.Call<String> call, Response<String> response) {

            Log.i(TAG, "onResponse: " + response.body());
            // An error status gives no body and is handled as a failure.
            if (response.body() == null) {
              onFailure(call, new Throwable(response.message()));
              return;
            }

            try {
              // The body is expected to be a JSON array of tag objects. On a parse error, the
              // entries already added stay in tagList.
              JSONArray array = new JSONArray(response.body());
              for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CheWeiBean bean = SJExApi.getGson().fromJson(object.toString(),CheWeiBean.class);
                tagList.add(bean);
              }

              // Preselecting the first tag in add mode lets the tag check in isNotNull pass
              // without opening the popup.
              if (!isShow && tagList.size() > 0) {
                CheWeiBean bean = tagList.get(0);
                selectTag = bean.getId();
                binding.parkingTag.setText(bean.getName());
              }

            } catch (JSONException e) {
              e.printStackTrace();
            }

          }

          @Override
          public void onFailure(retrofit2.Call<String> call, Throwable t) {
            Log.e(TAG, "onFailure: " );
          }
        });
  }

  private SpinnerPopWindowCheWei spinnerPopWindowCheWei;
  /**
   * The popup is built on first use and reused. Its width is matched to the tag row each time, and
   * it opens below the clicked view.
   */
  private void showSpinnerCheWeiTag(View view){
    if (tagList == null) {
      SJExApi.toast(activity,"标签数据缺失!");
      return;
    }
    if (spinnerPopWindowCheWei == null) {
      spinnerPopWindowCheWei = new SpinnerPopWindowCheWei(activity,tagList,
          new SpinnerPopWindowCheWei.PopupWindowListener() {
            @Override
            public void jude(String message,int id) {
              binding.parkingTag.setText(message);
              // The callback's id is used as a position in tagList, and that entry's server id
              // becomes selectTag.
              selectTag = tagList.get(id).getId();
              spinnerPopWindowCheWei.dismiss();
              Log.i(TAG, "jude: " + tagList.get(id).toString());
            }
          });
    }
    spinnerPopWindowCheWei.setWidth(binding.parkingTagRoomView.getWidth());
    spinnerPopWindowCheWei.showAsDropDown(view);
  }

  /**
   * Creates the list and a three-column grid only once. It resets postDelete, then loads remote
   * photos in view mode or appends the add tile in add mode.
   */
  private void setPicFrame(){
    if (list == null) {
      list = new ArrayList<>();
    }
    if (adapter == null) {
      adapter = new ParkingPhotoAdapter(list,R.layout.item_parking_photo_propert,BR.parkingPhoto);
      binding.mRyFacadePhoto.setLayoutManager(new FullyGridLayoutManager(activity, 3));
      binding.mRyFacadePhoto.setAdapter(adapter);
    }
    postDelete = new ArrayList<>();
    binding.parkingNumber.setText(chewei);

    if (isShow) getPlaceVerifyId();
    else addEmpPhoto();

  }

  /**
   * Appends the add tile. Its click refuses once the list holds 4 entries, that is, three photos
   * plus this tile.
   */
  private void addEmpPhoto() {
    ParkingPhoto photo = new ParkingPhoto();
    photo.setOnClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (list.size() >= 4) {
          SJExApi.toast(activity, "目前只支持3张图片");
          return;
        }
        showSelectPicDialog();
      }
    });
    photo.setUrl(ParkingPhoto.uriEmpty);
    photo.setSetting(false);

    list.add(photo);
    adapter.notifyDataSetChanged();
  }

  private void showSelectPicDialog(){

    // The anonymous subclass sends the camera choice to openPicture and the gallery choice to
    // openChooser.
    SelectPicPopupWindow picPopupWindow = new SelectPicPopupWindow(activity){
      @Override
      public void tackPhoto() {
        openPicture();
      }
      @Override
      public void pickPhoto() {
        openChooser();
      }
    };
    picPopupWindow.show();

  }

  /**
   * When camera permission is already held, the capture starts at once. Otherwise it starts from
   * onSucceed after AndPermission grants it. Both paths create a fresh timestamped file and store
   * its Uri in photoPath before launching. A denial shows the settings dialog only when the
   * permission is marked as always denied; otherwise nothing happens.
   */
  private void openPicture() {

    if (ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){

      AndPermission.with(activity)
          .permission(Manifest.permission.CAMERA)
          .requestCode(153)
          .callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
              switch (requestCode){
                case 153:
                  //跳转到系统的拍照页面进行拍照
                  //在跳转到系统的拍照页面之前，在sd卡准备一个文件用于存储拍下的图片
                  Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                  //指定图片的保存地址
                  photoPath= Uri.fromFile(getSavePhotoFile());
                  intent.putExtra(MediaStore.EXTRA_OUTPUT,photoPath);
                  startActivityForResult(intent,TAKEPICTURE);
                  break;
              }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {

              switch (requestCode){
                case 153:
                  //判断用户是否 勾选：禁止后不再询问
                  if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                    //引导跳转到设置界面
                    AndPermission.defaultSettingDialog(activity, 400).show();
                  }
                  break;
              }
            }
          })
          .start();
    }else{
      Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      //指定图片的保存地址
      photoPath= Uri.fromFile(getSavePhotoFile());
      intent.putExtra(MediaStore.EXTRA_OUTPUT,photoPath);
      startActivityForResult(intent,TAKEPICTURE);
    }

  }

  /**
   * Builds camera_<current millis>.jpg under SJExApi.fileCat and creates missing parent
   * directories. The file itself is left for the camera app to write.
   */
  private File getSavePhotoFile(){
    String name = SJExApi.fileCat + "/camera_" + System.currentTimeMillis() + ".jpg";
    File file = new File(name);

    //文件夹是否存在,不存在则创建
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }
    return file;
  }

  /**
   * The picker needs camera plus storage read and write permissions. If the request is refused,
   * onFailed does nothing.
   */
  private void openChooser() {
    if (ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      selectPhotoByZhihu();
    } else {
      AndPermission.with(activity)
          .requestCode(26)
          .permission(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)
          .callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
              switch (requestCode) {
                case 26:
                  selectPhotoByZhihu();
                  break;
              }
            }
            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
          })
          .start();
    }
  }

  /**
   * maxSelectable counts the tile. With one photo already added, the size is 2, so at most two
   * more can be picked and the total stays at three.
   */
  private void selectPhotoByZhihu(){
    Matisse.from(this)
        .choose(MimeType.ofImage())
        .showSingleMediaType(true)
        .capture(false)
        .captureStrategy(new CaptureStrategy(true, activity.getPackageName() + ".picProvider"))
        .countable(true)
        .theme(R.style.Matisse_Zhihu)
        .maxSelectable(4 - list.size())
        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        .thumbnailScale(0.85f)
        .imageEngine(new GlideEngine())
        .forResult(SELECTPICTURE);
  }

  /**
   * 设置标题title
   */
  private void setTitle(String title, boolean isBack) {
    // An empty or null title shows as blank. The up arrow enabled below is handled in
    // onOptionsItemSelected.
    binding.toolbarActivityCreateRecord.setTitle(TextUtils.isEmpty(title) ? "" : title);
    setSupportActionBar(binding.toolbarActivityCreateRecord);
    if(isBack) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);  // 左方向的按钮
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()){
      // The toolbar arrow closes the screen with the fade transition and consumes the event; other
      // items go to the superclass.
      case android.R.id.home:
        finish();
        SJExApi.fadeInFadeOut(activity);
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  /**
   * 按下系统返回键时
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
    // Applies the same fade transition as the toolbar arrow.
    SJExApi.fadeInFadeOut(activity);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For picker results the trailing tile is removed first, each chosen image is appended as a
    // deletable local entry, and a new tile is added last. Uris are turned into file paths because
    // getBody opens photos as File.
    if (requestCode == SELECTPICTURE && resultCode == RESULT_OK ) {
      List<Uri> uris = (data == null ? null : Matisse.obtainResult(data));
      // Relies on the add tile being the last entry.
      list.remove(list.size() - 1);
      for (int i = 0; i < uris.size(); i++) {
        Uri uri = uris.get(i);
        ParkingPhoto parkingPhoto = new ParkingPhoto();
        parkingPhoto.setUrl(SJExApi.getPathFromUri(activity, uri));
        parkingPhoto.setSetting(true);

        parkingPhoto.setOnClick(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            int index = list.indexOf(parkingPhoto);
            if (index == -1) index = 0;

            Intent intent = new Intent(activity, PictureShowActivity.class);
            intent.putStringArrayListExtra("list",getStringList(list));
            intent.putExtra("position",index);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
          }
        });

        // Deleting removes only this entry; the tile stays last, so photo indices still match the
        // filtered URL list.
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
    } else if (requestCode == TAKEPICTURE && resultCode == Activity.RESULT_OK) {
      list.remove(list.size() - 1);
      ParkingPhoto parkingPhoto = new ParkingPhoto();
      parkingPhoto.setUrl(SJExApi.getPathFromUri(activity, photoPath));
      isDelFile(photoPath);

      parkingPhoto.setSetting(true);

      parkingPhoto.setOnClick(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int index = list.indexOf(parkingPhoto);
          if (index == -1) index = 0;

          Intent intent = new Intent(activity, PictureShowActivity.class);
          intent.putStringArrayListExtra("list",getStringList(list));
          intent.putExtra("position",index);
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

  /**
   * Drops null, empty and tile URLs. Because the tile is always last, a photo's index in list
   * matches its index here, which the viewer's position relies on.
   */
  private ArrayList<String> getStringList(List<ParkingPhoto> list) {
    ArrayList<String> toStringList = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      String pic = list.get(i).getUrl();
      if (pic == null || pic.equals("") || pic.equals(ParkingPhoto.uriEmpty)) continue;
      toStringList.add(pic);
    }
    return toStringList;
  }

  /**
   * Converts the Uri string through java.net.URI into a File, and queues it only when the file
   * exists.
   */
  private void isDelFile(Uri uri){
    File orginFile = null;
    try {
      orginFile = new File(new URI(uri.toString()));
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    if (orginFile.exists()) postDelete.add(orginFile);
  }

  public void createProgressDialog(String message,boolean isCancel) {
    // Same as the three-argument form, without a title.
    createProgressDialog(message, null, isCancel);
  }

  /**
   * Replaces progressDialog on every call; onCreate calls it once.
   */
  public void createProgressDialog(String message, String title,boolean isCancel) {
    progressDialog = new ProgressDialog(this);
    if (title != null) {
      progressDialog.setTitle(title);
    }
    progressDialog.setMessage(message);
    progressDialog.setCancelable(isCancel);
  }

  /**
   * Shows the dialog only when it is not already showing. Exceptions from show are printed, not
   * thrown.
   */
  public void showProgressDialog() {
    if (progressDialog != null && !progressDialog.isShowing()) {
      try {
        progressDialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Mirrors showProgressDialog, so repeated hides are harmless.
   */
  public void hideProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      try {
        progressDialog.dismiss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("photoPath", photoPath);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
