/*
 * Opens the value-added centre through openIcon(21, and its title) on a logged-in session with
 * static resources loaded. It checks that the list holds two services and that row 1 can be
 * fetched.
 */
package com.galbevo.xflm.ui.card;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.openIcon;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.staticResources;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IncreaseValueActivityTest {
    @Test
    public void theValueAddedServicesAreListed() {
        backend();
        loggedIn();
        staticResources();
        IncreaseValueActivity center = start(IncreaseValueActivity.class, openIcon(21, "增值中心"));
        RecyclerView list = center.findViewById(R.id.rvList);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1);
    }
}
