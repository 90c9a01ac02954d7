/*
 * Tests the address list opened for selection with id 12. setUp signs in, navigates the route,
 * starts the list from the intent that navigation produced, and waits for two rows. The first test
 * adds, edits and deletes addresses through NewAddressActivity and the row buttons, then picks a
 * row and checks the address returned as the result. The add and edit screens are started from the
 * intent the list passed to startActivityForResult, so their result codes can be checked. The
 * second test checks that a new address with a too-short phone is refused.
 */
package com.galbevo.mall.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbusiness.entity.AddressBean;
import com.galbevo.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.mall.MallTestSupport.signIn;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
    private AddressListActivity addresses;
    /**
     * Row views are fetched from this list again after each change rather than kept.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        signIn();
        // The list is reached through the route with id 12, and waitForStarted then yields the
        // intent that navigation built.
        ARouter.getInstance().build("/mall/addressSelect").withInt("id", 12).navigation();
        addresses = start(AddressListActivity.class, waitForStarted());
        list = addresses.findViewById(R.id.rvList);
        waitFor(() -> list.getChildCount() == 2);
    }

    /**
     * Sets the text of the EditText with the given id on the add or edit screen.
     */
    private static void fill(NewAddressActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void anAddressIsChosenAddedEditedAndDeleted() {
        click(addresses.findViewById(R.id.rlNewAddress));
        NewAddressActivity added = start(NewAddressActivity.class, shadowOf(addresses).getNextStartedActivityForResult().intent);
        fill(added, R.id.etName, "李雷");
        fill(added, R.id.etPhone, "13611112222");
        fill(added, R.id.etProvince, "江苏省");
        fill(added, R.id.etCity, "南京市");
        fill(added, R.id.etAddress, "鼓楼区中山路1号");
        click(added.findViewById(R.id.btSave));
        waitFor(added::isFinishing);
        // Saving finishes the add screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(added).getResultCode());
        // The request spells the name key recieverName, and the assertion must match that
        // spelling.
        assertTrue(lastRequest("mall/addaddress").contains("\"recieverName\":\"李雷\""));

        // Row 1 is the address with id 12, and its edit screen opens prefilled with the stored
        // street address.
        click(list.getChildAt(1).findViewById(R.id.ll_edit));
        NewAddressActivity edited = start(NewAddressActivity.class, shadowOf(addresses).getNextStartedActivityForResult().intent);
        assertEquals("浦东新区世纪大道200号", ((EditText) edited.findViewById(R.id.etAddress)).getText().toString());
        fill(edited, R.id.etAddress, "浦东新区世纪大道300号");
        click(edited.findViewById(R.id.btSave));
        waitFor(edited::isFinishing);
        // The update is keyed by the edited row's id, 12.
        assertTrue(lastRequest("mall/updateaddress").contains("\"id\":12"));

        click(list.getChildAt(1).findViewById(R.id.ll_delete));
        waitFor(() -> lastRequest("mall/deleteaddress") != null);
        assertTrue(lastRequest("mall/deleteaddress").contains("\"\":12"));

        // Tapping row 0 returns that address under "address" with RESULT_OK; row 0 has id 11.
        click(list.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        AddressBean chosen = (AddressBean) shadowOf(addresses).getResultIntent().getSerializableExtra("address");
        assertEquals(11, chosen.getId());
    }

    @Test
    public void aNewAddressNeedsAValidPhone() {
        click(addresses.findViewById(R.id.rlNewAddress));
        NewAddressActivity added = start(NewAddressActivity.class, shadowOf(addresses).getNextStartedActivityForResult().intent);
        fill(added, R.id.etName, "李雷");
        fill(added, R.id.etPhone, "1361111");
        fill(added, R.id.etProvince, "江苏省");
        fill(added, R.id.etCity, "南京市");
        fill(added, R.id.etAddress, "鼓楼区中山路1号");
        click(added.findViewById(R.id.btSave));
        // A seven-digit phone is refused with a toast, and no add request is sent.
        assertEquals("手机号填写有误", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("mall/addaddress", ""));
    }
}
