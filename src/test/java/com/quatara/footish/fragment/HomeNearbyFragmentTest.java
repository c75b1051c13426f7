/*
 * Tests the home screen's Nearby list against the test backend. It puts the device at a fixed
 * position and publishes works north of it at known distances. It then checks that the rows are
 * ordered by distance and show the distance text, that a refresh brings a newly published closer
 * work to the top, and that tapping a row starts the player with the adapter's whole list and the
 * tapped index. deviceAt is public and static, so other tests can call it to place the device too.
 */
package com.quatara.footish.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;
import com.quatara.footish.activity.PlayerActivity;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby videos, nearest first, from the device's position. */
@RunWith(RobolectricTestRunner.class)
public class HomeNearbyFragmentTest {

    /** Grants location and puts the device's last GPS fix here. */
    public static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The grant is made on the application's shadow, so it holds for every screen this test
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The fix is stored as the GPS provider's last known location, and only that provider is
        // set.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static String distance(RecyclerView grid, int row) {
        return ((TextView) grid.getChildAt(row).findViewById(R.id.tv_distance)).getText().toString();
    }

    @Test
    public void listsTheNearestFirstRefreshesAndOpensThePlayer() {
        // Each work differs from the device only in latitude: 0.0006 degrees for "close", 0.01 for
        // "far" and later 0.0001 for "closer". At about 111 km per degree these give the expected
        // 66m, 1.1km and 11m.
        deviceAt(30.6586, 104.0647);
        String session = Backend.login("13907000081").get("sessionid").getAsString();
        Backend.publishWork(session, "far", "30.6686", "104.0647");
        Backend.publishWork(session, "close", "30.6592", "104.0647");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_nearby).performClick();
        RecyclerView grid = home.findViewById(R.id.rv_data);
        // getChildCount counts rows that are laid out, so rows 0 and 1 can be read once it reaches
        // two.
        Backend.await(() -> grid.getChildCount() >= 2);
        assertEquals("66m", distance(grid, 0));
        assertEquals("1.1km", distance(grid, 1));

        Backend.publishWork(session, "closer", "30.6587", "104.0647");
        SmartRefreshLayout refresh = home.findViewById(R.id.fl_nearBy).findViewById(R.id.smart_refresh_layout);
        // autoRefresh returns true only when a refresh actually starts; the grid then reloads with
        // "closer" first.
        assertTrue(refresh.autoRefresh());
        Backend.await(() -> "11m".equals(distance(grid, 0)));
        assertTrue(refresh.autoLoadMore()); // a page with works may have a next one

        // After the refresh, row 1 is "close", the second nearest, so the player is expected to
        // get index 1 and a list as long as the adapter's.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("type", 0));
        assertEquals(1, started.getIntExtra("data_int", -1));
        List<VideoDetailEntity> list = started.getParcelableArrayListExtra("data_video_list");
        assertEquals(grid.getAdapter().getItemCount(), list.size());
        assertEquals("close", list.get(1).getWork_title());
    }
}
