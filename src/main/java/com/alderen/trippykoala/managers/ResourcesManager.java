package com.alderen.trippykoala.managers;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.shaders.ColourShaderProgram;
import com.alderen.trippykoala.shaders.ShockwaveShaderProgram;
import com.alderen.trippykoala.sound.MusicInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.texture.render.RenderTexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * This is a singleton that loads and holds the resources used by the splash, menu and game.
 * It provides access to these resources from anywhere in the game.
 */
public class ResourcesManager 
{

	////////////////////////////////////////////////
	//SINGLETON stuff
	////////////////////////////////////////////////
	private static final ResourcesManager INSTANCE = new ResourcesManager();

	/**
	 * The instance exists from class load, but its fields stay null until prepareManager fills
	 * them.
	 */
	public static ResourcesManager getInstance()
	{
		return INSTANCE;
	}
	///////////////////////////////////////////////



	//Other variables 
	public Engine engine;
	/**
	 * Set by prepareManager and shared by every scene through the singleton.
	 */
	public GameActivity activity;
	public BoundCamera camera;
	public VertexBufferObjectManager vbom;
	public Font mainFont;
	// Offscreen render texture
	public RenderTexture mRenderTexture;
	// RenderTexture initialized?
	public boolean mRenderTextureInitialized;
	/**
	 * Created in prepareManager together with mRenderTexture.
	 */
	public Sprite mRenderTextureSprite;
	// background 1 object/region
	public TextureRegion background1_region;
	// background 2 object/region
	public TextureRegion background2_region;
	// loading object/region
	public ITextureRegion loading_region;


	//Game Resources:
	//Tiled Textures
	public TiledTextureRegion koala_region;
	public TiledTextureRegion koalaStars_region;
	public TiledTextureRegion branch2_head_region;
	public TiledTextureRegion numbers_region;
	public TiledTextureRegion gameOverNumbers_region;
	
	//Normal Textures
	public TextureRegion barkfork_region;
	public TextureRegion bark1_region;
	public TextureRegion bark3_region;
	public TextureRegion bark4_region;
	public TextureRegion barkLeft_region;
	public TextureRegion barkRight_region;
	public TextureRegion bigHand_region;
	public TextureRegion bigThumb_region;
	public TextureRegion leaf1_region;
	public TextureRegion leaf2_region;
	public TextureRegion leaf3_region;
	public TextureRegion branch2_region;
	public TextureRegion branch1_region;
	public TextureRegion minusOne_region;
	public TextureRegion three_region;
	public TextureRegion referenceinvisiblesprite_region;

	//HUD
	public TextureRegion pause_region;
	public TextureRegion scorehud_region;
	public TextureRegion pausehud_region;
	
	// live display hud
	public TextureRegion bannerLife_region;
	public TextureRegion bannerLeaf2_region;
	public TextureRegion bannerLeaf3_region;
	
	public TextureRegion gameOver_region;
	public TextureRegion gameOverHighscore_region;
	public TextureRegion gameOverHighscoreButton_region;
	public TextureRegion gameOverPlayButton_region;
	public TextureRegion gameOverTwitterButton_region;
	
	//Menu Resources
	public ITextureRegion playButton_region;
	public ITextureRegion helpButton_region;
	public ITextureRegion soundOnButton_region;
	public ITextureRegion soundOffButton_region;
	public ITextureRegion payButton_region;
	public ITextureRegion menuInstruction_region;
	public TiledTextureRegion menuanimatedLogo_region;
	public ITextureRegion menuname_region;
	public ITextureRegion menubackground1_region;
	public ITextureRegion copyright_region;
	public ITextureRegion rateButton_region;
	public ITextureRegion highScoreButton_region;
	public ITextureRegion playTutorial_region;

	//Splash logo
	public TextureRegion splashlogo_region;
	
	//Stream for playing the background music
	public MusicInputStream musicStream;

	/**
	 * Each load call creates a new atlas and drops the reference to the previous one, so unload
	 * before loading again or the old texture stays loaded with no handle left to unload it.
	 */
	private BuildableBitmapTextureAtlas gameTextureAtlas;
	private BuildableBitmapTextureAtlas paragameTextureAtlas;
	private BuildableBitmapTextureAtlas menuTextureAtlas;
	private BuildableBitmapTextureAtlas splashTextureAtlas;

	//The temporary file created to hold music data
	public File musicFile = null;
	
	private Vibrator vibrator;

	/**
	 * Method calls loading on all menu resources that must be loaded
	 */
	public void loadMenuResources()
	{
		// Only the menu graphics are loaded here; there are no menu sounds.
		loadMenuGraphics();	
	}
	/**
	 * This method should be called to unload resources after the menu is complete
	 */
	public void unloadMenuResources()
	{
		// Frees the menu atlas; loadMenuResources rebuilds it from assets.
		unloadMenuGraphics();
	}
	/**
	 * This collects together all of the resource loaders for the game so anything that is used in it gets loaded.
	 */
	public void loadGameResources()
	{
		// Graphics are loaded before sounds; both run on the caller's thread.
		loadGameGraphics();
		loadGameSounds();
	}
	/**
	 * This should function should be called after the game is complete to unload resources, ready for another game.
	 */
	public void unloadGameResources()
	{
		// Mirrors loadGameResources so a following game can load fresh atlases.
		unloadGameGraphics();
		unloadGameSounds();

	}
	public void loadSplashResources()
	{
		// The font is loaded alongside the splash and is not unloaded by unloadSplashResources, so
		// mainFont stays usable afterwards.
		loadMainFonts();
		loadSplashGraphics();
	}
	public void unloadSplashResources()
	{
		unloadSplashGraphics();
	}

	/**
	 * Load all graphical assets and build their texture atlas' for the main menu
	 */
	private void loadMenuGraphics()
	{
		//Set the base path for the menu assets
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		//Build the menu texture atlas
		menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 384, 384);
		//Load all menu textures
		playButton_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "button_play.png");
		// The asset base path is global to the region factory, so every createFromAsset call here
		// relies on the menu path set just above.
		rateButton_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "button_rate.png");
		highScoreButton_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "button_highscore.png");
		payButton_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "button_pay.png");
		helpButton_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "button_help.png");
		playTutorial_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "button_tutorial.png");
		soundOnButton_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "button_soundon.png");
		soundOffButton_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "button_soundoff.png");
		menuInstruction_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "instructions.png");
		// Three frames laid out in one row.
		menuanimatedLogo_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas, activity, "animatedlogo.png", 3, 1);
		menuname_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "name.png");
		menubackground1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "background.png");
		copyright_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "copyright_small.png");
		
		// If build throws, load is skipped and the exception is only logged, so the menu regions
		// point into an atlas that was never loaded. The builder arguments leave one pixel of
		// spacing between packed images.
		try {
			//Build the atlas i.e. put all the graphics together in the optimal position given
			menuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
			//Load the TextureAtlas into memory so it can be efficiently rendered.
			menuTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	/**
	 * Unloads the menu graphics when they are no longer needed.
	 */
	public void unloadMenuGraphics()
	{
		// Throws if loadMenuGraphics never ran. The regions stay referenced but cannot be drawn
		// until the menu graphics are loaded again.
		menuTextureAtlas.unload();
	}

	/**
	 * Load all graphical assets and build their texture atlas'
	 */
	private void loadGameGraphics()
	{
		//Set the base path for the game assets
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		//Build the game texture atlas
		gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024);
		// HUD and game over atlas
		paragameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024);
		
		// Everything up to the backgrounds must pack into the single 1024x1024 game atlas, or
		// build throws and nothing from it is loaded.
		bark1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "EucalyptusBark1.png");
		bark3_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "EucalyptusBark3.png");
		bark4_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "EucalyptusBark4.png");
		barkfork_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "EucalyptusFork.png");
		barkLeft_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "EucalyptusBark_leftcurve.png");
		barkRight_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "EucalyptusBark_rightcurve.png");

		branch1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "branch1.png");
		branch2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "branchsnake.png");
		// Seven frames in one row.
		branch2_head_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "snakehead.png", 7, 1);

		leaf1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "leaf1.png");
		leaf2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "leaf2.png");
		leaf3_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "leaf3.png");

		// Four frames in one row.
		koala_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "ClimbingKoala.png", 4, 1);
		// One column of six frames.
		koalaStars_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "koalaStars.png", 1, 6);
		referenceinvisiblesprite_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "invisiblesprite.png");

		bigHand_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "bighand.png");
		bigThumb_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "bigthumb.png");

		minusOne_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "minusone.png");
		three_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "three.png");
		background1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "background1.png");
		background2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "background2.png");
		
		// From here, regions go into the HUD and game over atlas. Both atlases are built in one
		// try, so a failed game atlas build also leaves this atlas unbuilt and unloaded.
		numbers_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(paragameTextureAtlas, activity, "score_numbers.png", 1, 11);
		scorehud_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "score_text.png");
		pausehud_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "pausehud.png");
		pause_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "pause.png");
		bannerLife_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "banner_koala.png");
		bannerLeaf2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "banner_leaf2.png");
		bannerLeaf3_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "banner_leaf3.png");
		
		gameOver_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "gameover_screen.png");
		gameOverHighscore_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "gameover_highscore.png");
		gameOverHighscoreButton_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "gameover_smallhighscorebutton.png");
		gameOverPlayButton_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "gameover_playbutton.png");
		// The same tile count as numbers_region, but laid out as one row instead of one column.
		gameOverNumbers_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(paragameTextureAtlas, activity, "gameover_numbers.png", 11, 1);
		gameOverTwitterButton_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(paragameTextureAtlas, activity, "gameover_smalltwitterbutton.png");
		
		//Now build and load the game textures
		try {
			//Build the atlas i.e. put all the graphics together in the optimal position given
			gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
			//Load the TextureAtlas into memory so it can be efficiently rendered.
			gameTextureAtlas.load();
			// HUD and game over atlas
			paragameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
			//Load the TextureAtlas into memory so it can be efficiently rendered.
			paragameTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			// Only logged; the game continues with whatever atlases did load.
			Debug.e(e);
		}
	}

	/**
	 * Call to destroy the game graphics.
	 */
	public void unloadGameGraphics()
	{
		// Both atlases are unloaded together; this throws if loadGameGraphics never ran.
		gameTextureAtlas.unload();
		paragameTextureAtlas.unload();
	}

	
	
	private void loadGameSounds()
	{
	}

	/**
	 * Copies the song asset to a temp file in the cache directory so it exists as a real file.
	 * musicFile is set before copying, so deleteMusicFile can remove a partial file if the copy
	 * throws.
	 */
	private void UnzipMusicFile() throws IOException
	{
		 
		//File in the assets folder that will hold the music
		InputStream in = null;
		//File that will hold the music outside of the assets folder (so the system can find it)
		OutputStream out = null;
		//Get the system's cache directory for this application
		File outputDir = activity.getApplicationContext().getCacheDir(); 
		//Make a temp file (it is a wav file and will work as such)
		musicFile = File.createTempFile("KoalaSong", "wav", outputDir);
		//Open the file to read the music
		in = activity.getApplicationContext().getAssets().open("sfx/KoalaSong.wav");
		//open the file to write the music and place it at musicFile
		out = new FileOutputStream (musicFile);
		//Copy the two files together.
		copyFile(in, out);
		in.close();
		out.flush();
		out.close();
	}
	/**
	 * This function will copy the music located in the assets folder (in byte form) and into a temporary file in the application data folder
	 * @param in	File(Stream) inside the assets folder
	 * @param out	Temporary file created to hold the music so the operating system can play it (including the headers)
	 * @throws IOException
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException
	{
		//The 1K buffer to be used so that we can read the file a bit faster.
		byte[] buffer = new byte[1024];
		//The length of data read from the file.
		int read;
		//While unfinished
		while((read = in.read(buffer)) != -1)
		{
			//Write the current (potentially incomplete) buffer to the temp file
			out.write(buffer, 0, read);
		}
	}

	/**
	 * A function called to destory all game sounds when the game is complete. Handles destroying the temp file that store the music for the operating system to access.
	 */
	public void unloadGameSounds()
	{
		// Deleting is skipped when no temp file was created. A failed close is printed and not
		// rethrown, so unloading always finishes.
		deleteMusicFile();
		//Close the music stream
		try {musicStream.close();} catch (IOException e) {e.printStackTrace();}
	}

	/**
	 * The function to call to delete the temporary music file created to play background music in game.
	 */
	private void deleteMusicFile()
	{
		// The boolean result of delete is ignored.
		if(musicFile != null) musicFile.delete();
	}
	
	public void loadMainFonts()
	{
		// The base path is global to FontFactory, so it is set right before creating from
		// "font.ttf".
		FontFactory.setAssetBasePath("font/");
		// Premultiplied alpha with bilinear filtering keeps the stroked glyph edges smooth when
		// scaled.
		final ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Size 15, antialiased, white fill with a one pixel black stroke.
		mainFont = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "font.ttf", 15, true, Color.WHITE, 1, Color.BLACK);
		mainFont.load();
	}
	private void loadSplashGraphics()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Both splash images must fit together in 90x50 pixels, including the packing spacing, or
		// build throws.
		splashTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 90, 50);
		splashlogo_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "splash.png");
		loading_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "loading.png");
		try {
			//Build the atlas i.e. put all the graphics together in the optimal position given
			splashTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
			//Load the TextureAtlas into memory so it can be efficiently rendered.
			splashTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	public void unloadSplashGraphics()
	{
		// Throws if loadSplashGraphics never ran.
		splashTextureAtlas.unload();
	}
	
	/**
	 * Must run before any load, unload or vibrate call, because every loader reads activity, and
	 * the render texture needs the camera's surface size.
	 */
	public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom)
	{
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
		// The render texture is only created here, not initialised, so the flag starts false.
		getInstance().mRenderTextureInitialized = false;
		// The offscreen texture matches the camera surface in pixels. RGBA_4444 uses two bytes per
		// pixel, so a 480x800 surface takes about 750 KB.
		getInstance().mRenderTexture = new RenderTexture(activity.getTextureManager(), camera.getSurfaceWidth(), camera.getSurfaceHeight(), PixelFormat.RGBA_4444);
		// The sprite sits at 0,0 and wraps the whole render texture, so drawing it shows the
		// offscreen image at full surface size.
		getInstance().mRenderTextureSprite = new UncoloredSprite(0,0, TextureRegionFactory.extractFromTexture(getInstance().mRenderTexture), vbom);
		getInstance().vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
	}
	public void vibrate(long millisec)
	{
		// Needs prepareManager to have stored the vibrator first.
		vibrator.vibrate(millisec);
	}
	
	public void loadShaders()
	{
		// Both programs are singletons, so loading them registers the same instances that other
		// code uses. activity must already be set.
		activity.getShaderProgramManager().loadShaderProgram(ColourShaderProgram.getInstance());
		activity.getShaderProgramManager().loadShaderProgram(ShockwaveShaderProgram.getInstance());
		
	}
	
}
