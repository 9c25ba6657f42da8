/*
 * Builds OrderDetailInfoLayout in code, gives it one order detail and reads back the order id and
 * fee text.
 */
package com.selveno.fastdoor.orderwidget;

import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.bean.OrderDetailv20Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Order detail block: nothing in the program creates OrderDetailInfoLayout, so the test does. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailInfoLayoutTest {

	@Test
	public void aLayoutMadeInCodeShowsTheOrder() {
		OrderDetailInfoLayout layout = new OrderDetailInfoLayout(RuntimeEnvironment.getApplication());
		OrderDetailv20Response.DataEntity.OrderDetail order = new OrderDetailv20Response.DataEntity.OrderDetail();
		order.oid = "A1001";
		// The fee shows as 1250 / 100 = 12.5 followed by 元, so oexp is kept in hundredths of a
		// yuan.
		order.oexp = 1250;
		layout.setOrder(order);
		assertEquals("A1001", ((TextView) layout.findViewById(R.id.tv_order_id)).getText().toString());
		assertEquals("12.5元", ((TextView) layout.findViewById(R.id.tv_order_fee)).getText().toString());
	}
}
