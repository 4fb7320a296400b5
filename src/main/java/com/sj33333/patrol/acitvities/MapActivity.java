/*
 * Reads the place from the intent, drops one marker there and animates the camera to it. The
 * MapView is forwarded the activity's resume, pause and destroy calls, since the map view does not
 * follow the lifecycle by itself. Going back finishes with the app's fade transition.
 */
package com.sj33333.patrol.acitvities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sj33333.patrol.R;
import com.sj33333.patrol.interfaces.SJExApi;

/**
 * 查看定位: a record's place ("lat", "lng" and "address" as strings, from the history rows) marked
 * on the map, with its address above it.
 */
public class MapActivity extends BaseActivity {

    /**
     * Kept as a field so the lifecycle callbacks can reach the view created in onCreate.
     */
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        Toolbar toolbar = findViewById(R.id.toolbar_activity_map);
        toolbar.setTitle("查看定位");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.tv_activity_map_address)).setText(getIntent().getStringExtra("address"));

        mapView = findViewById(R.id.mv_activity_map);
        BaiduMap map = mapView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // lat and lng must both be present and numeric; otherwise parseDouble throws and onCreate
        // fails.
        LatLng point = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
                Double.parseDouble(getIntent().getStringExtra("lng")));
        map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.mipmap.sj_map_marker)));
        // Zoom 18 centres the marker at street scale, and animating moves the camera there from
        // the default view.
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18.0f).build()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();//地图生命周期
    }

    @Override
    protected void onPause() {
        // The map is paused before super, and below it destroyed before super, so the view stops
        // while the activity is still intact.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // The fade is applied right after finish so it replaces the default close animation.
            SJExApi.fadeInFadeOut(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
