/*
 * Runs a clock-in screen that shows a live clock and a map at the device's position, takes up to
 * three photos, and uploads position, address, remarks and photos as one multipart request.
 * initView sets up the map, the timer and the photo grid, then wires the commit button.
 * MyLocationListener writes each fix into the static SJExApi.lat, lng and address fields, which
 * getBody later reads; on the first fix it recentres the map and fills the address labels that the
 * commit checks test. Photos pass from openPicture through openCamera to onActivityResult, which
 * queues each photo for compression. MyHandler ticks the clock every second until onDestroy stops
 * it along with the location client.
 */
package com.sj33333.patrol.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.TimeUtils;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.acitvities.SignInActivity;
import com.sj33333.patrol.adapters.PictureAdapter;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.tools.GpsUtil;
import com.sj33333.patrol.tools.MapApi;
import com.sj33333.patrol.tools.PhotoUriUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SignInFragment extends BaseFragment {

    TextView mTvCommit;
    RecyclerView mRvPhotos;
    MapView mMvSignIn;
    TextView mTvClock;
    TextView mTvLocation;
    TextView mTvAddress;
    EditText etRemarks;
    TextView mTvDate;
    TextView mTvCompany;
    TextView mMapTx;
    TextView gpsTx;
    TextView remarksText;
    TextView clockText;
    TextView signText;

    /**
     * Milliseconds of the time the clock label shows. setTimer starts it at now, each tick adds
     * 1000, and onResume resets it to now.
     */
    Long time;
    BaiduMap map;
    /**
     * True while the next location fix should recentre the map and refresh the address labels.
     * setMapView sets it, tapping mMapTx sets it again, and the listener clears it after using one
     * fix.
     */
    private boolean isFirst;
    PictureAdapter pictureAdapter;
    ArrayList<Uri> uriArrayList;

    /**
     * Set by openCamera just before the camera starts and read by onActivityResult to find the
     * picture that was taken.
     */
    private Uri photoPath;//原始文件路径
    /**
     * Target directory for compressed copies; openCamera creates it before each capture.
     */
    public String fileCat = Environment.getExternalStorageDirectory() + "/parking";
    private LocationClient myLocationClient;
    private MyLocationListener myLocationListener;

    /**
     * Files uploaded on commit, newest first, lined up index-for-index with the photo Uris in
     * uriArrayList: each photo's own file until its compressed copy takes its place.
     */
    private List<File> compressPictures;

    static final int TIMER = 1;
    MyHandler myHandler;

    /**
     * Holds the fragment only weakly, so queued TIMER messages don't keep a destroyed fragment
     * reachable. Once the reference is cleared, handleMessage does nothing and the tick chain
     * ends.
     */
    private static class MyHandler extends Handler {
        WeakReference<SignInFragment> weakReference;

        MyHandler(SignInFragment signInFragment) {
            weakReference = new WeakReference<>(signInFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference.get() != null) {
                SignInFragment mine = weakReference.get();
                switch (msg.what) {
                    case TIMER:
                        // Adds exactly one tick instead of reading the system clock, so any
                        // posting delay builds up until onResume resyncs. For example, 09:15:59
                        // becomes 09:16:00, and the next tick is posted one second later.
                        mine.time += 1000;
                        mine.mTvClock.setText(TimeUtils.date2String(new Date(mine.time), new SimpleDateFormat("HH:mm:ss")));
                        mine.myHandler.sendEmptyMessageDelayed(TIMER, 1000);
                        break;
                }
            }
        }
    }

    @Override
    protected int setResourceId() {
        return R.layout.fragment_signin;
    }

    @Override
    protected void initViewImmediately() {
        // setTimer posts through myHandler, so the handler has to exist before initView runs.
        myHandler = new MyHandler(this);
    }

    @Override
    protected void initView() {
        setMapView();
        setTimer();
        setPhoto();
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a visible mMapTx means the first fix had no address, an
                // empty mTvAddress means no street arrived yet, and at least one photo is
                // required. compressPictures stays null until the first photo is taken.
                if (mMapTx.getVisibility() == View.VISIBLE) {
                    SJExApi.toast(getContext(), "请打开gps或重新定位");
                    return;
                }
                if (mTvAddress.getText().toString().equals("")) {
                    SJExApi.toast(getContext(), "定位服务出现未知错误，请前往[设置]检查GPS或重新打开该页面");
                    return;
                }
                if (compressPictures != null) {
                    if (compressPictures.size() > 0) {
                        PunchTheClock();
                    } else
                        SJExApi.toast(getContext(), "请拍照");
                } else {
                    SJExApi.toast(getContext(), "请拍照");
                }
            }
        });

        mMapTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a re-locate: the next fix recentres the map and rewrites the labels.
                isFirst = true;
            }
        });
    }

    private void PunchTheClock() {
        Log.i( "AAAAAA", "PunchTheClock: ");
        SignInActivity activity = (SignInActivity) getActivity();
        // The dialog is not cancelable, so the user waits for either callback. An error status
        // (no body) fails like a network error; any other response closes the screen.
        activity.createProgressDialog("上传中，请稍候", false);
        activity.showProgressDialog();
        // The body is built here, on the main thread, from whatever files compressPictures holds
        // at this moment.
        Session.sjRetrofit.punchClock(
                SJExApi.getHeaderMapV3(getActivity()), getBody()).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit on Android delivers both callbacks on the main thread, so the dialog
                // and toasts can be touched directly.
                activity.hideProgressDialog();
                if (response.body() == null) {
                    SJExApi.toast(getContext(), "上传失败，请检查网络是否可用。");
                    return;
                }
                SJExApi.toast(getContext(), "打卡成功");
                Log.i( "AAAAAA", "onResponse: " + response.body());
                activity.onBackPressed();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                activity.hideProgressDialog();
                SJExApi.toast(getContext(), "上传失败，请检查网络是否可用。");
                Log.e("AAAAA", "onFailure: " + t.getMessage());
            }
        });
    }

    private RequestBody getBody() {
        String remarks = etRemarks.getText().toString();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Concatenation turns the shared coordinates into decimal strings from the most recent
        // fix.
        builder.addFormDataPart("lat", SJExApi.lat + "");
        builder.addFormDataPart("lng", SJExApi.lng + "");
        builder.addFormDataPart("address", SJExApi.address + "");
        // An empty remark is left out of the form instead of being sent blank.
        if (!remarks.equals("")) {
            builder.addFormDataPart("remark", remarks);
        }
        for (int i = 0; i < compressPictures.size(); i++) {
            File file = compressPictures.get(i);
            // Each existing file becomes another part under the same repeated name photo[], sent
            // with its own file name; a path that names no file adds no part.
            if (file.exists()) {
                Log.e("AAAAA", "getBody: " + file.getName());
                builder.addFormDataPart("photo[]", file.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }
        return builder.build();
    }

    private void setPhoto() {
        // Uri.EMPTY is the entry that stands for the add-photo cell; the list starts holding only
        // that entry.
        uriArrayList = new ArrayList<>();
        uriArrayList.add(Uri.EMPTY);

        mRvPhotos.setLayoutManager(new GridLayoutManager(getContext(),3));
        mRvPhotos.setAdapter(pictureAdapter = new PictureAdapter(R.layout.item_signin, uriArrayList,
                new PictureAdapter.OnItemClick() {
                    @Override
                    public void onDelete(int position) {
                        // Relies on compressPictures and uriArrayList sharing order, which holds
                        // while a compression is pending or after it failed.
                        File file = compressPictures.get(position);
                        Uri uri = uriArrayList.get(position);
                        Log.e("AAAAA", "onDelete,file: " + file.getName());
                        Log.e("AAAAA", "onDelete,uri: " + uri.toString());
                        uriArrayList.remove(position);
                        compressPictures.remove(position);
                        // Going from three photos to two puts the add entry back, because it was
                        // dropped when the third photo arrived. For example, [p3,p2,p1] minus p2
                        // gives [p3,p1,EMPTY]. From two photos to one, the list already keeps its
                        // EMPTY entry.
                        if (compressPictures.size() == 2)
                            uriArrayList.add(Uri.EMPTY);
                        pictureAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAdd() {
                        openPicture();
                    }
                }));
    }

    private void openPicture() {
        // All four permissions must already be granted to open the camera at once; otherwise they
        // are requested together.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // Request code 216 is checked again in onSucceed, so only this request opens the
            // camera.
            AndPermission.with(getActivity()).requestCode(216).permission(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                    if (requestCode == 216) openCamera();
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    SJExApi.toast(getContext(), "请给予相关权限");
                }
            }).start();
        }
    }

    /**
     * Request code that ties the camera result to this fragment's onActivityResult branch.
     */
    final int RC_PHOTO = 123;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The new Uri is put first by copying the old list, clearing it and appending
                    // the copy after the new Uri. For example, [p1,EMPTY] becomes [p2,p1,EMPTY].
                    ArrayList previousUris = new ArrayList(uriArrayList);
                    uriArrayList.clear();
                    uriArrayList.add(photoPath);
                    uriArrayList.addAll(previousUris);
                    // Index 3 is only reached with three photos plus EMPTY, so the add entry is
                    // what gets dropped. The grid then holds at most three photo Uris.
                    if (uriArrayList.size() >= 4) {
                        uriArrayList.remove(3);
                    }

                    pictureAdapter.notifyDataSetChanged();
                    // Created lazily on the first photo, which is why the commit check also tests
                    // it for null.
                    if (compressPictures == null)
                        compressPictures = new ArrayList<>();

                    String thisPath = PhotoUriUtils.getRealPathFromUri(getContext(), photoPath);
                    // The photo's own file holds its place, newest first like its Uri, until the
                    // compressed copy replaces it; if compression fails it is uploaded as taken.
                    // A path lost with photoPath names no file, and getBody skips it.
                    final File photo = new File(String.valueOf(thisPath));
                    compressPictures.add(0, photo);

                    // Compression runs asynchronously and writes into fileCat; the callbacks only
                    // touch compressPictures, not the grid.
                    Luban.with(getContext())
                            .load(thisPath)// 传入要压缩的图片路径
                            .setTargetDir(fileCat)
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Takes the place of the photo's own file, wherever deletes
                                    // have moved it; a photo deleted meanwhile stays deleted.
                                    // A commit before onSuccess uploads the photo as taken.
                                    int index = compressPictures.indexOf(photo);
                                    if (index >= 0)
                                        compressPictures.set(index, file);
                                    Log.i("打卡", "压缩图片加一");
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();//启动压缩

                }
                break;
        }
    }

    private void openCamera() {
        // Creates the compression target directory ahead of time; the camera itself writes
        // elsewhere, to the file from getSavePhotoFile.
        File file = new File(fileCat);
        if (!file.exists()) {
            file.mkdirs();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // EXTRA_OUTPUT makes the camera write the full image to this Uri instead of returning a
        // thumbnail; photoPath keeps that Uri for the result.
        photoPath = Uri.fromFile(getSavePhotoFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
        startActivityForResult(intent, RC_PHOTO);
    }

    private File getSavePhotoFile() {
        // The current millisecond makes each name unique per capture, as in camera_<millis>.jpg,
        // inside the app's external files directory, whose parent folders are created if absent.
        String imageName = "camera_" + System.currentTimeMillis() + ".jpg";
        String callPath = getContext().getExternalFilesDir(Environment.DIRECTORY_RINGTONES) + "/" + imageName;
        File file = new File(callPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private void setTimer() {
        Date date = Calendar.getInstance().getTime();

        // Seeds the ticking value with the same instant used for both labels, so the clock and
        // date agree at start.
        time = date.getTime();
        String nowTime = TimeUtils.date2String(date, new SimpleDateFormat("HH:mm:ss"));
        mTvClock.setText(nowTime);

        String day = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月dd日"));
        mTvDate.setText(day);

        // Starts the one-second tick chain that MyHandler keeps going by posting again.
        myHandler.sendEmptyMessageDelayed(TIMER, 1000);
    }

    private void setMapView() {
        // Makes the first fix from the location client recentre the map.
        isFirst = true;
        map = mMvSignIn.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMvSignIn.showScaleControl(false);
        mMvSignIn.showZoomControls(false);

        UiSettings mapSetting = map.getUiSettings();
        mapSetting.setRotateGesturesEnabled(false);//旋转手势
        mapSetting.setOverlookingGesturesEnabled(false);//俯视手势
        // The map is display-only; with every gesture off it moves only through animateMapStatus
        // calls.
        mapSetting.setAllGesturesEnabled(false);//关闭所有手势


        map.setMyLocationEnabled(true);
        // Zero in either shared coordinate is taken to mean no earlier fix, so the map keeps its
        // default view until the listener recentres it.
        if (SJExApi.lat != 0 && SJExApi.lng != 0) {
            LatLng point = new LatLng(SJExApi.lat, SJExApi.lng);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(point).zoom(20.0f);
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } else {
            Log.e("what", "null");
        }

        // Builds and starts the location client only once per fragment instance; it keeps
        // delivering fixes until onDestroy stops it.
        if (myLocationClient == null) {
            myLocationListener = new MyLocationListener();
            myLocationClient = new LocationClient(getContext());
            myLocationClient.registerLocationListener(myLocationListener);
            myLocationClient.setLocOption(MapApi.setOption());
            myLocationClient.start();
        }
    }

    @Override
    public void onPause() {
        // The map view must get the host's pause, resume and destroy calls to manage its
        // rendering.
        mMvSignIn.onPause();//地图生命周期
        super.onPause();
        Log.i("SignInFragment", "onPause");
    }

    @Override
    public void onResume() {
        mMvSignIn.onResume();//地图生命周期

        super.onResume();
        Log.i("SignInFragment", "onPause");
        if (myHandler != null) {
            // Resyncs the clock to real time on return, because the handler's ticks may lag or be
            // missed while paused.
            time = Calendar.getInstance().getTime().getTime();
        }
    }

    @Override
    public void onDestroy() {
        mMvSignIn.onDestroy();//地图生命周期
        // The client is stopped before map is set to null, so the listener's null check drops any
        // fix that arrives late.
        if (myLocationClient != null) {
            myLocationClient.stop();
            map.setMyLocationEnabled(false);
        }

        super.onDestroy();

        // Pending ticks are removed and the weak reference is cleared before myHandler is nulled,
        // so no message can reach the nulled field.
        myHandler.removeMessages(TIMER);
        myHandler.weakReference.clear();
        myHandler = null;
        mMvSignIn = null;
        map = null;
    }

    /**
     * Returns a fixed form: empty department_id, function_id 1 and type_id 2, whatever uri and
     * type are passed.
     */
    public Map<String, String> getMap(String uri, String type) {
        PostData postData = new PostData();
        postData.add("department_id", "")
                .add("function_id", "1")
                .add("type_id", "2");

        return postData.getMap();
    }

    /**
     * Builds the same three fixed fields as getMap.
     */
    public Map<String, String> getMapPoint(String uri, String type) {
        PostData postData = new PostData();
        postData.add("department_id", "")
                .add("function_id", "1")
                .add("type_id", "2");

        return postData.getMap();
    }

    /**
     * Receives fixes from the location client. Each fix updates the shared coordinates and the map
     * marker, and only a fix taken while isFirst is set also moves the map and rewrites the
     * labels.
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || map == null) {
                return;
            }
            double latitude = location.getLatitude(); // 纬度
            double longitude = location.getLongitude(); // 经度

            // These statics are overwritten on every fix, so a commit always sends the latest
            // position. A null address string is stored as empty.
            SJExApi.lat = latitude;
            SJExApi.lng = longitude;
            final String address;
            if (location.getAddrStr() != null) {
                address = location.getAddrStr();
            } else {
                address = "";
            }
            SJExApi.address = address;

            // Drives the map's own-location marker, with the fix radius as its accuracy circle and
            // the reported heading as its direction.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            map.setMyLocationData(locData);

            if (isFirst) {
                isFirst = false;
                Log.i("AAAAA", "isFirst:");
                LatLng latLng = new LatLng(latitude, longitude);

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(20.0f);
                map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                String addrStr = location.getAddrStr();    //获取详细地址信息
                String locationDescribe = location.getStreet();
                // Treats a missing address or the literal text null as a failed lookup; this shows
                // mMapTx, which then blocks the commit button until a later first fix succeeds.
                if (addrStr != null && !addrStr.equals("null")) {
                    mTvLocation.setText(addrStr);
                    mTvAddress.setText(locationDescribe);
                    mMapTx.setVisibility(View.GONE);
                } else
                    mMapTx.setVisibility(View.VISIBLE);


                // The GPS hint is only updated from KitKat on; an empty text hides the prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (GpsUtil.isOPen(getContext()))
                        gpsTx.setText("");
                    else
                        gpsTx.setText("请打开你的GPS定位");
                }
            }

        }

    }
}
