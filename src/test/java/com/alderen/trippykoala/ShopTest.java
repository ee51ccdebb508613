/*
 * Opens the shop from the menu and checks each list row against two parallel arrays, SKUS for the
 * title and IMAGES for the drawable, matched by index. A buy that the store never pays leaves
 * every sku unbought and rebuilds the list. Then the back key closes the shop. Finally, a sku
 * marked bought by hand shows the already-bought text on a button that takes no clicks, and the
 * on-screen Back button closes the shop too.
 */
package com.alderen.trippykoala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.util.GooglePlayServicesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Row i is checked against SKUS[i] and IMAGES[i], so both arrays need the same length and
	 * order as the shop's rows.
	 */
	private static final String[] SKUS = {"", "additional_life", "leaf1_immunity", "leaf2_immunity"};
	private static final int[] IMAGES = {R.drawable.buyads, R.drawable.buylife, R.drawable.buyleaf1, R.drawable.buyleaf2};

	@Test
	public void payShowsOneRowPerSkuWhoseBuyEndsUnpaidAndBackReturnsToTheGameView() {
		Phone phone = new Phone();
		Play.toMenu(phone);
		GooglePlayServicesManager services = GooglePlayServicesManager.getInstance();

		phone.tap(42, 191); // Pay
		ListView list = shop(phone);
		assertNotNull("the shop shows", list);
		// One child view per SKU entry.
		assertEquals(SKUS.length, list.getChildCount());
		for (int i = 0; i < SKUS.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(SKUS[i], text(row, R.id.shopping_title));
			assertEquals("", text(row, R.id.shopping_description));
			assertEquals("", text(row, R.id.shopping_buy)); // the store's price (it gives none), not "Bought"
			// The Robolectric shadow keeps the resource id the drawable was built from, which lets
			// the image be compared by id.
			assertEquals(IMAGES[i], shadowOf(((ImageView) row.findViewById(R.id.shopping_img)).getDrawable()).getCreatedFromResId());
		}

		// Buying ends unpaid: nothing is bought and the list is rebuilt.
		ListAdapter shown = list.getAdapter();
		assertTrue(phone.press("additional_life"));
		// A new adapter object is how the test tells that the list was rebuilt after the buy.
		assertNotSame(shown, list.getAdapter());
		for (GooglePlayServicesManager.AvailableSkus sku : services.skus) {
			assertFalse(sku.sku, sku.bought);
		}
		// None of the four purchase flags the services expose turned on.
		assertFalse(services.hasALife() || services.isAdfree() || services.isLeaf1Immune() || services.isLeaf2Immune());

		// Back (the key) returns to the game view; the menu behind never sees the key.
		phone.back();
		assertNull(shop(phone));
		assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentScene().getSceneType());

		// A bought item shows "already bought" and its button does not take clicks; the Back button returns too.
		services.skus.get(1).bought = true;
		phone.tap(42, 191);
		View life = shop(phone).getChildAt(1);
		assertEquals(phone.activity.getString(R.string.shopping_alreadybought), text(life, R.id.shopping_buy));
		assertFalse(life.findViewById(R.id.shopping_buy).isClickable());
		assertTrue(phone.press("Back"));
		assertNull(shop(phone));
	}

	/**
	 * Null when the shown layout holds no shop list; the checks use that to tell that the shop has
	 * closed.
	 */
	private static ListView shop(Phone phone) {
		return phone.shownLayout().findViewById(R.id.shopping_listView);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
