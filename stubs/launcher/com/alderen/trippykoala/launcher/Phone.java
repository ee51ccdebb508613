// Stand-in for the phone (its screen, touch and song picker) under Robolectric: see the class comment.
package com.alderen.trippykoala.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.managers.SoundManager;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.render.RenderTexture;
import org.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the phone's screen, touch and song picker, over GameActivity under Robolectric. It
 * also gives what a real phone always has and Robolectric leaves empty: an ANDROID_ID (the audio
 * defaults are the shadows beside it).
 */
public class Phone {
	private static final String SONG = "picked-song";

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	private boolean away;

	public Phone() {
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	/** Moves the main looper's clock, in steps, so that frames and timers run in order. */
	public void waitSeconds(float seconds) {
		long ms = Math.round(seconds * 1000);
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - t)));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** As waitSeconds, at the pace of real time, as on the phone: its audio output plays in real time. */
	public void waitInRealTime(float seconds) throws InterruptedException {
		long start = System.currentTimeMillis(), ms = Math.round(seconds * 1000);
		for (long t = 0; t < ms; t += 50) {
			waitSeconds(Math.min(50, ms - t) / 1000f);
			Thread.sleep(Math.max(0, start + Math.min(t + 50, ms) - System.currentTimeMillis()));
		}
	}

	/** A touch down and up at camera coordinates (120 x 200, as the screen shows them). */
	public void tap(float x, float y) {
		View view = find(activity.getWindow().getDecorView(), RenderSurfaceView.class);
		float px = x * view.getWidth() / GameActivity.CAMERA_WIDTH;
		float py = y * view.getHeight() / GameActivity.CAMERA_HEIGHT;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		waitSeconds(0.02f);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, px, py, 0));
		waitSeconds(0.02f);
	}

	public void back() {
		List<Dialog> dialogs = shownDialogs();
		if (!dialogs.isEmpty()) {
			dialogs.get(dialogs.size() - 1).onBackPressed();
		} else {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		waitSeconds(0.02f);
	}

	/** Clicks the button (dialog, layout or list row) whose text is the given one, or the buy button of the shop row so named. */
	public boolean press(String text) {
		View button = null;
		List<Dialog> dialogs = shownDialogs();
		for (int i = dialogs.size() - 1; i >= 0 && button == null; i--) {
			button = findButton(dialogs.get(i).getWindow().getDecorView(), text);
		}
		if (dialogs.isEmpty()) {
			View layout = shownLayout();
			button = findButton(layout, text);
			ViewGroup list = layout.findViewById(com.alderen.trippykoala.R.id.shopping_listView);
			for (int i = 0; button == null && list != null && i < list.getChildCount(); i++) {
				List<String> row = new ArrayList<>();
				texts(list.getChildAt(i), row, false);
				if (row.contains(text)) {
					button = list.getChildAt(i).findViewById(com.alderen.trippykoala.R.id.shopping_buy);
				}
			}
		}
		if (button == null) {
			return false;
		}
		button.performClick();
		waitSeconds(0.05f);
		return true;
	}

	/** Sends the activity to the background (the home key), as the phone does: pause, then stop. */
	public void home() {
		if (!away) {
			controller.pause().stop();
			away = true;
		}
		waitSeconds(0.05f);
	}

	/** Brings the activity back from the background: restart, start, resume. */
	public void comeBack() {
		if (away) {
			controller.restart().resume();
			away = false;
		}
		waitSeconds(0.05f);
	}

	/** Finishes the activity, through onDestroy (from the background if it is there). */
	public void quit() {
		activity.finish();
		if (!away) {
			controller.pause().stop();
		}
		controller.destroy();
	}

	/** The activities that the game started since the last call, but the song picker: action and data (or extras). */
	public List<String> opened() {
		List<String> opened = new ArrayList<>();
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (!Intent.ACTION_CHOOSER.equals(i.getAction())) {
				String data = i.getData() != null ? i.getData().toString() : "";
				for (String key : i.getExtras() != null ? i.getExtras().keySet() : Collections.<String>emptySet()) {
					data += (data.isEmpty() ? "" : " ") + key + "=" + i.getExtras().get(key);
				}
				opened.add(i.getAction() + " " + data);
			}
		}
		Collections.reverse(opened); // the shadow hands out the newest first
		return opened;
	}

	/** The lines logged under the tag since the start. */
	public List<String> log(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg + (item.throwable != null ? " " + item.throwable : ""));
		}
		return lines;
	}

	/** Answers the song picker with a 16-bit PCM WAV file, served as the phone's media would serve it (any other file has no audio track). */
	public boolean pick(File wav) throws IOException {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (request == null) {
			return false;
		}
		ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		ShadowMediaExtractor.reset();
		// The picked song is served through one slot, whatever descriptor the app opens (set after
		// the reset, which also resets the descriptor transform).
		DataSource.setFileDescriptorTransform((fd, offset) -> SONG);
		if (bytes.capacity() >= 44 && bytes.getInt(0) == 0x46464952) { // "RIFF"
			int channels = bytes.getShort(22), rate = bytes.getInt(24), pos = 12;
			while (bytes.getInt(pos) != 0x61746164) { // "data"
				pos += 8 + bytes.getInt(pos + 4);
			}
			int length = Math.min(bytes.getInt(pos + 4), bytes.capacity() - pos - 8);
			byte[] pcm = new byte[length];
			System.arraycopy(bytes.array(), pos + 8, pcm, 0, length);
			ShadowMediaExtractor.addTrack(DataSource.toDataSource(SONG), MediaFormat.createAudioFormat("audio/raw", rate, channels), pcm);
		}
		// The phone's PCM decoder: little-endian samples out in the order its output buffer reads.
		ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
			while (in.remaining() >= 2 && out.remaining() >= 2) {
				byte lo = in.get();
				out.putShort((short) ((in.get() << 8) | (lo & 0xff)));
			}
		}));
		SoundManager.getInstance().soundLoaded = false;
		String stored = storedSong();
		int shown = ShadowDialog.getShownDialogs().size();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wav)));
		// The app decodes on its own thread, which ends by dismissing its progress dialog (or by
		// storing "NO" when the song can't be opened): let it finish while the screen goes on.
		long end = System.currentTimeMillis() + 120000;
		while (!decoded(shown) && !("NO".equals(storedSong()) && !"NO".equals(stored)) && System.currentTimeMillis() < end) {
			waitSeconds(0.05f);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		waitSeconds(0.2f);
		return true;
	}

	private static boolean decoded(int shown) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= shown; i--) {
			if (dialogs.get(i) instanceof ProgressDialog) {
				return !dialogs.get(i).isShowing();
			}
		}
		return false;
	}

	/** Cancels the song picker. */
	public boolean pickNone() {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (request == null) {
			return false;
		}
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		waitSeconds(0.05f);
		return true;
	}

	public String storedSong() {
		return activity.getSharedPreferences("TrippyKoala - Sound", Context.MODE_PRIVATE).getString("SelectedSoundFile", "");
	}

	public List<Dialog> shownDialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				shown.add(d);
			}
		}
		return shown;
	}

	/** The view that shows: 0 is the game frame, 1 the shop. */
	public View shownLayout() {
		ViewFlipper flipper = find(activity.getWindow().getDecorView(), ViewFlipper.class);
		return flipper.getCurrentView();
	}

	/** What the screen shows, as text. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		out.append("scene: ").append(SceneManager.getInstance().getCurrentScene().getSceneType()).append('\n');
		Scene scene = activity.getEngine().getScene();
		for (Scene s = scene; s != null; s = s.getChildScene()) {
			sprites(s, out, "  ");
		}
		IEntity hud = activity.getEngine().getCamera().getHUD();
		if (hud != null && hud.isVisible()) {
			out.append("hud:\n");
			sprites(hud, out, "  ");
			StringBuilder digits = new StringBuilder();
			for (int i = 0; i < hud.getChildCount(); i++) {
				IEntity e = hud.getChildByIndex(i);
				if (e instanceof TiledSprite && ((TiledSprite) e).getTextureRegion() == ResourcesManager.getInstance().numbers_region) {
					digits.append(((TiledSprite) e).getCurrentTileIndex());
				}
			}
			out.append("score: ").append(digits).append('\n');
		}
		RenderTexture frame = ResourcesManager.getInstance().mRenderTexture;
		if (frame != null && frame.getEndMillis() >= activity.getEngine().getLastFrameMillis()) {
			Object shader = ResourcesManager.getInstance().mRenderTextureSprite.getShaderProgram();
			out.append("effect: ").append(shader != null ? shader.getClass().getSimpleName() : "none").append('\n');
		}
		for (Dialog d : shownDialogs()) {
			out.append("dialog: ");
			List<String> buttons = new ArrayList<>();
			texts(d.getWindow().getDecorView(), buttons, true);
			if (d instanceof AlertDialog) {
				ShadowAlertDialog shadow = shadowOf((AlertDialog) d);
				out.append(shadow.getTitle()).append(" | ").append(shadow.getMessage());
			} else {
				List<String> texts = new ArrayList<>();
				texts(d.findViewById(android.R.id.content), texts, false);
				texts.removeAll(buttons);
				out.append(shadowOf(d).getTitle()).append(" | ").append(String.join(" ", texts));
			}
			out.append(" | buttons: ").append(buttons).append('\n');
		}
		AdView banner = find(activity.getWindow().getDecorView(), AdView.class);
		out.append("banner: ").append(banner != null && banner.getVisibility() == View.VISIBLE ? "shown" : "hidden").append('\n');
		View layout = shownLayout();
		boolean shop = layout.findViewById(com.alderen.trippykoala.R.id.shopping_listView) != null;
		out.append("layout: ").append(shop ? "shop" : "game").append('\n');
		if (shop) {
			ViewGroup list = layout.findViewById(com.alderen.trippykoala.R.id.shopping_listView);
			for (int i = 0; i < list.getChildCount(); i++) {
				List<String> row = new ArrayList<>();
				texts(list.getChildAt(i), row, false);
				out.append("  row: ").append(row).append('\n');
			}
		}
		return out.toString();
	}

	private static void sprites(IEntity entity, StringBuilder out, String indent) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			if (!child.isVisible() || child.getAlpha() == 0 || child instanceof Scene) {
				continue;
			}
			if (child instanceof Sprite && ((Sprite) child).getTextureRegion().getAssetName() != null) {
				float[] at = child.convertLocalToSceneCoordinates(0, 0);
				out.append(indent).append(((Sprite) child).getTextureRegion().getAssetName())
						.append(String.format(" at %.1f,%.1f", at[0], at[1]));
				if (child instanceof TiledSprite) {
					out.append(" tile ").append(((TiledSprite) child).getCurrentTileIndex());
				}
				out.append('\n');
			}
			sprites(child, out, indent);
		}
	}

	private static void texts(View view, List<String> out, boolean buttonsOnly) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && (!buttonsOnly || view instanceof Button) && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out, buttonsOnly);
			}
		}
	}

	private static Button findButton(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
