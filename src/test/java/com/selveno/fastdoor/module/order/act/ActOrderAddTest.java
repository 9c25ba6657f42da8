/*
 * Drives the paper-order entry screen opened from the courier drawer. pickTicket goes through the
 * photo dialog's gallery choice, answers the content request with a small PNG written to the cache
 * folder, and waits for the image view to change. The tests then fill the form and check what
 * reaches the stub's paper-order list, or check that a local refusal stops the upload request. A
 * courier is logged in for every test, and open() always starts from the grab hall so the drawer
 * row's intent target is checked too.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.module.order.Courier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.OrderApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 补录订单 (ActOrderAdd) from the drawer: ticket photo from the gallery, the form, the upload. */
@RunWith(RobolectricTestRunner.class)
public class ActOrderAddTest {

	private StubServer server;
	private int me;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		// The returned user id is kept so the upload can be checked for the uploader's id.
		me = Courier.loggedIn(server, "13800000401");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ActOrderAdd open() {
		ActMainNew main = Courier.start(server);
		Intent i = Support.click(main, R.id.rl_write_order);
		// Checks that the drawer row targets ActOrderAdd before the intent is launched.
		assertEquals(ActOrderAdd.class.getName(), i.getComponent().getClassName());
		return Support.launch(i);
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Takes the ticket picture from the gallery through the photo dialog; waits until it shows. */
	private static void pickTicket(ActOrderAdd add) throws Exception {
		ImageView ticket = (ImageView) add.findViewById(R.id.img_card_id);
		Drawable before = ticket.getDrawable();
		ticket.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_open_galerry).performClick();
		// The gallery choice starts an activity for a result. The intent is captured so its result
		// can be fed back below.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ticket.png");
		// A 40×30 RGB image with one red pixel at (1,1), written as PNG, stands as the picked
		// ticket. It gives a real file for the screen to decode.
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		img.setRGB(1, 1, 0xff0000);
		ImageIO.write(img, "png", png);
		// The result arrives as a file Uri of the PNG, just as a gallery pick would return it.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Support.waitUntil(() -> ticket.getDrawable() != before);
	}

	@Test
	public void aPaperOrderIsUploadedWithItsTicketPicture() throws Exception {
		ActOrderAdd add = open();
		pickTicket(add);
		fill(add, R.id.et_shop_name, "街角面馆");
		fill(add, R.id.et_mobile, "13900000009");
		fill(add, R.id.et_address, "朝阳路2号");
		fill(add, R.id.et_price, "36.5");
		fill(add, R.id.et_num, "2");
		Support.click(add, R.id.btn_submit);
		// The success toast comes after the server reply, so the stub's list is read only once it
		// shows.
		Support.waitUntil(() -> "上传成功".equals(Courier.toast()));
		OrderApi orders = server.area(OrderApi.class);
		assertEquals(1, orders.paperOrders.size());
		JsonObject p = orders.paperOrders.get(0);
		assertEquals(me, p.get("user_id").getAsInt());
		assertEquals("街角面馆", p.get("supplier_name").getAsString());
		assertEquals("朝阳路2号", p.get("receiver_address").getAsString());
		assertEquals(36.5, p.get("cargo_price").getAsDouble(), 0.001);
		assertEquals(2, p.get("receiver_nums").getAsInt());
		// A positive ticket size shows the picture bytes went along with the form fields.
		assertTrue(p.get("ticket_pic_size").getAsInt() > 0);
		// the form is cleared for the next ticket
		assertEquals("", ((EditText) add.findViewById(R.id.et_shop_name)).getText().toString());
	}

	@Test
	public void aPriceOrCountThatIsNoNumberIsRefused() throws Exception {
		ActOrderAdd add = open();
		pickTicket(add);
		fill(add, R.id.et_shop_name, "街角面馆");
		fill(add, R.id.et_mobile, "13900000009");
		fill(add, R.id.et_address, "朝阳路2号");
		// A lone point is not taken as a price here, so the price-format toast is shown.
		fill(add, R.id.et_price, ".");
		fill(add, R.id.et_num, "2");
		Support.click(add, R.id.btn_submit);
		assertEquals("价格格式不正确", Courier.toast());
		fill(add, R.id.et_price, "36.5");
		// 3000000000 is above int's maximum of 2147483647, so a count this large is refused with
		// the count-format toast.
		fill(add, R.id.et_num, "3000000000");
		Support.click(add, R.id.btn_submit);
		assertEquals("份数格式不正确", Courier.toast());
		// Draining the looper first makes sure no refused submit left a request queued before the
		// server log is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(Support.called(server, "/flow/v1_0/order/sumbitOrder"));
	}

	@Test
	public void thePhotoDialogServesTheScreenAfterItIsRecreated() {
		Intent i = Support.click(Courier.start(server), R.id.rl_write_order);
		// A controller is built so the same screen can be recreated after its first dialog is
		// closed.
		ActivityController<ActOrderAdd> c = Robolectric.buildActivity(ActOrderAdd.class, i).setup();
		c.get().findViewById(R.id.img_card_id).performClick();
		ShadowDialog.getLatestDialog().cancel(); // closed with back
		ActOrderAdd add = c.recreate().get();
		add.findViewById(R.id.img_card_id).performClick();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		// The shown dialog must be bound to the recreated activity. A dialog still tied to the
		// destroyed one would not be the one the user sees.
		assertSame(add, ((ContextWrapper) shown.getContext()).getBaseContext());
	}

	@Test
	public void withoutAPhotoNothingIsSent() {
		ActOrderAdd add = open();
		fill(add, R.id.et_shop_name, "街角面馆");
		// Only the shop name is filled and no photo is picked. The photo check alone refuses the
		// submit, with no request made.
		Support.click(add, R.id.btn_submit);
		assertEquals("请确保照片不为空", Courier.toast());
		ShadowLooper.idleMainLooper();
		assertFalse(Support.called(server, "/flow/v1_0/order/sumbitOrder"));
	}
}
