/*
 * Drives the main screen with two rotating wheels. It is a libGDX ApplicationListener that also
 * receives gestures. create loads sounds, atlases and textures into Image actors. resize and
 * render rebuild a fixed-size Stage and place the actors through addAll, and every position there
 * depends on myGender. Each frame, render advances the two HoroscopeCircle objects, copies their
 * rotation and selected sign onto the images, and plays a click when a selection changes. Touches
 * are converted from screen pixels to stage units and then either hit an on-screen button or start
 * dragging a wheel, which pan, fling and tap continue and end. Swapping sides and merging run
 * chained scene2d actions whose completion listeners finish the work and call the activity on its
 * UI thread.
 */
package com.normedor.horoscopegame.libgdx;

import android.content.Context;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.normedor.horoscopegame.GenderConst;
import com.normedor.horoscopegame.HoroscopeCircle;
import com.normedor.horoscopegame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen with the male and the female zodiac wheels
 */
public class HoroscopeScreen implements ApplicationListener, GestureDetector.GestureListener {

	/**
	 * Changed from outside the class. render compares it with onlyBgndIsDisplayed on every frame
	 * and rebuilds the stage whenever the two differ, showing either the full scene or only the
	 * background and clouds.
	 */
	public static boolean displayOnlyBgnd = false;
	
	public static final int BGND_HEIGHT = 640;
	
	/**
	 * Stage units passed to every new Stage. All layout and touch coordinates are in these units,
	 * not in screen pixels.
	 */
	public static final int SCENE_HEIGHT = 487;
	public static final int SCENE_WIDTH = 980;

	/**
	 * Horizontal space between the two wheels. The layout code splits it as WHEELS_GAP / 2.0f,
	 * which is 15, on each side of the stage centre.
	 */
	public static final int WHEELS_GAP = 30;
	/**
	 * Half of the 450-pixel wheel regions cut in create. It serves as the hit-test radius and as
	 * the offset from a wheel's bottom-left corner to its centre.
	 */
	public static final int WHEEL_RADIUS = 225;

	/**
	 * Atlas region names for the sign labels, used when locale is 0. Index i is the same sign
	 * index the HoroscopeCircle objects report.
	 */
	private static final String[] LABEL_NAMES_RU = new String[] {
		"kozerog", "vodoley", "ribi", "oven", "tel", "bliz", "rak", "lev", "deva", "ves", "skorp", "strel"
	};
	
	/**
	 * Atlas region names for the sign labels, used for any locale other than 0. They follow the
	 * same index order as LABEL_NAMES_RU.
	 */
	private static final String[] LABEL_NAMES_EN = new String[] {
		"thesea goat", "TheWaterCarrier", "thefish", "theram", "thebull", "thetwins", "thecrab", "thelion",
		"thevirgin", "thescales", "thescorpion", "thearcher"
	};
	
	/**
	 * Indices 0 to 11 are the male wheel's highlighted signs and 12 to 23 the female wheel's.
	 * createSelectedSigns reads entry i and entry i + 12 for sign i.
	 */
	private static final String[] SELECTED_SIGN_NAMES = new String[]{
		"kozbigM", "vodoleybigM", "ribibigM", "ovenbigM",
		"teletsbigM", "blizbigM", "rakbigM", "levbigM", 
		"devabigM", "vesbigM", "scorpbigM", "strelbigM",
		"kozbigF", "vodoleybigF", "ribibigF", "ovenbigF",
		"teletsbigF", "blizbigF", "rakbigF", "levbigF", 
		"devabigF", "vesbigF", "scorpbigF", "strelbigF" 
	};

	/**
	 * Split the same way as SELECTED_SIGN_NAMES: entry i is for the male wheel and entry i + 12
	 * for the female wheel.
	 */
	private static final String[] SIGN_NAMES = new String[]{
		"kozM", "vodM", "ribM", "ovenM",
		"telM", "blizM", "rakM", "levM", 
		"devaM", "vesM", "scorpM", "strelM",
		"kozW", "vodW", "ribW", "ovenW",
		"telW", "blizW", "rakW", "levW", 
		"devaW", "vesW", "scorpW", "strelW" 
	};
	
	/**
	 * The order matches BUTTON_MERGE through BUTTON_ABOUT. Only the merge button gets a locale
	 * suffix appended in createButtons.
	 */
	private static final String[] BUTTON_NAMES = new String[]{
		"buttonMerge", "buttonMale", "buttonFemale", "buttonAbout"
	};

	//The one and the only stage
	private Stage stage;

	//Circles of the wheels
	private final HoroscopeCircle maleCircle;
	/**
	 * These hold the rotation state and the selected sign of each wheel. The male circle drives
	 * the blue wheel image and the female circle drives the pink one.
	 */
	private final HoroscopeCircle femaleCircle;

	//The radius of the wheels
	private float circleRadius;
	/**
	 * Cached so that touchDown can compare squared distances without a square root. With a radius
	 * of 225 it is 50625.
	 */
	private float circleRadiusSquared;

	//The X, Y coordinates for the wheels (the coordinates are for the bottom-left vertex)
	private float  leftX, leftY, rightX, rightY;

	//Which wheel has been touched last
	private int		rotateCircle;
	//Is the wheel rotating
	private boolean	touchRotation;

	//Background, Me/Partner, sign labels and selected signs
	private TextureAtlas	bgSignsLabelsAtlas;

	//The main screen background
	private Image     bgImage;
	/**
	 * The bgImage actor draws this region from bgSignsLabelsAtlas.
	 */
	private TextureRegion bg;
	
	//The male wheel
	private Image     blueWheelImage;
	/**
	 * One texture holds both wheels and both reflections. The wheelRegion field is reassigned for
	 * the pink wheel, so after create it refers to the pink wheel's region.
	 */
	private Texture   wheels;
	private TextureRegion wheelRegion;

	//The female wheel
	private Image     pinkWheelImage;

	//The blue top "cloud" image
	private Image              blueCloudImage;
	/**
	 * Texture owned by this class and released in dispose. Only a 392x512 region of it is drawn.
	 */
	private Texture            blueCloud;
	private TextureRegion		blueCloudRegion;

	//The pink top "cloud" image
	private Image              pinkCloudImage;
	/**
	 * Same layout as the blue cloud: its own texture, released in dispose, with a 392x512 region.
	 */
	private Texture            pinkCloud;
	private TextureRegion		pinkCloudRegion;

	//The reflection over the blue wheel
	private Image		blueWheelReflectImage;
	/**
	 * Kept so that its U and U2 values can be written back onto the image's region whenever the
	 * sides change.
	 */
	private TextureRegion  blueWheelReflectRegion;
	
	//The reflection over the pink wheel
	private Image		pinkWheelReflectImage;
	/**
	 * Used the same way as blueWheelReflectRegion, for the pink reflection.
	 */
	private TextureRegion  pinkWheelReflectRegion;

	//An array for the textures of the signs for the male wheel
	private final Image		zSignsMale[];
	
	//An array for the textures of the signs for the female wheel
	private final Image		zSignsFemale[];

	//An array for the labels with sign names for the male wheel
	private final Image		signLabelsMale[];

	//An array for the labels with sign names for the female wheel
	private final Image		signLabelsFemale[];

	//An array for the labels with signs, which are selected on every wheel
	private final Image		selectedSignMale[];
	private final Image		selectedSignFemale[];
	
	//An array for the textures of the buttons
	private final Image		buttonsImage[];

	//Sound pool and the merge sound ID
	private SoundPool		pool;
	/**
	 * Only valid while pool is non-null. Every play call is guarded by a null check on pool.
	 */
	private int			mergeSndId;

	//Runningchannel animation
	private AnimatedImage 	channel;
	private TextureAtlas	channelAtlas;
	/**
	 * Frames are looked up as regions named "1" to "21". At 0.066 s per frame, one cycle lasts
	 * about 1.39 s.
	 */
	private static final int CHANNEL_FRAMES_COUNT = 21;

	//A label with name "me" placed below the left wheel
	private Image			meLabel;

	//A label with name "partner" placed below the right wheel
	private Image			partnerLabel;

	//Flash image for merge animation
	private TextureAtlas.AtlasRegion 	flashRegion;
	private Image			flashImage;

	//Sound ID of the sign click
	private int 			signClickId;
	
	//Sound ID of the button click
	private int 			buttonClickId;
	
	//Atlas with signs images
	private TextureAtlas	signsAtlas;
	/**
	 * Size of buttonsImage and the bound of every loop over the buttons.
	 */
	private static final int BUTTON_MAX = 4;

	//Indexes of the buttons
	private static final int BUTTON_MERGE = 0;
	/**
	 * Both this button and BUTTON_FEMALE toggle myGender when touched. Their positions swap with
	 * the gender.
	 */
	private static final int BUTTON_MALE = 1;
	/**
	 * Paired with BUTTON_MALE, so a touch on either one triggers the same side swap.
	 */
	private static final int BUTTON_FEMALE = 2;
	/**
	 * Placed near the top-right corner, and its position does not depend on the gender.
	 */
	private static final int BUTTON_ABOUT = 3;
	
	//GenderConst value of the user, FEMALE or MALE. The value is used in all "if" statements.
	private int	myGender = GenderConst.FEMALE;

	//The Angle for the wheels rotation
	private float leftAngleOffset;
	/**
	 * Added to each circle's rotation in render. The male pair is -30/30 and the female pair is
	 * 150/-150. Each offset in one pair differs by 180 degrees from the matching offset in the
	 * other pair, so a wheel drawn on the opposite side is turned half a turn.
	 */
	private float rightAngleOffset;

	//The horoscope compability menu button
	private final RectF mergeButton = new RectF();
	//"Me" button
	private final RectF meButton = new RectF();
	//"Partner" button
	private final RectF partnerButton = new RectF();
	//"About" button
	private final RectF aboutButton = new RectF();

	//The pixel ratio
	private float pixRatioX = 1.0f;
	/**
	 * Stage units per screen pixel, computed in resize. For example, a 1960-pixel-wide screen
	 * gives 980 / 1960 = 0.5, if the stage is 980 units wide.
	 */
	private float pixRatioY = 1.0f;
	/**
	 * Screen height in pixels. Touch y values are subtracted from it because screen y grows
	 * downward while stage y grows upward.
	 */
	private float pixHeight = 1.0f;

	//Current selected sign for the male wheel
	private int     maleSign;
	//Current selected sign for the female wheel
	private int     femaleSign;

	/**
	 * Raw pixel position of the last touchDown that got past the input lock. fling uses it instead
	 * of the current finger position.
	 */
	private float touchStartPosX = 0.0f;
	private float touchStartPosY = 0.0f;

	/**
	 * True from the start of switchWheels until the pink cloud's fade-in completes. While it is
	 * set, touchDown ignores all touches.
	 */
	private boolean		wheelsAnim = false;
	/**
	 * State from the previous frame. render restarts the pulse animation only on the frame when
	 * both wheels go from rotating to stopped.
	 */
	private boolean		wheelsAreStopped = true;
	/**
	 * The layout the current stage was built with. render and resize use it to decide between the
	 * full scene and the background only.
	 */
	private boolean		onlyBgndIsDisplayed = false;
	/**
	 * Set when the merge starts. Only render clears it, after it rebuilds the full scene.
	 */
	private boolean		ignoreInput = false;

	/**
	 * Needed by SoundPool.load. All calls to the activity happen only when this is a
	 * HoroscopeActivity; otherwise those buttons do nothing.
	 */
	public Context		context;
	/**
	 * A value of 0 selects the Ru variant of the merge button, the LABEL_NAMES_RU labels and the
	 * "Ya"/"partner" labels. Any other value selects the English variants.
	 */
	public int			locale;

	/**
	 * Creates the wheels and the image arrays
	 */
	public HoroscopeScreen() {

		// These values are placeholders. create and addAll overwrite the radius, the wheel
		// positions and the circle centres before anything is drawn.
		circleRadius = WHEEL_RADIUS;
		circleRadiusSquared = circleRadius * circleRadius;

		//Default wheel centers
		leftX = 326.0f;
		leftY = 243.0f;
		rightX = 653.0f;
		rightY = 243.0f;

		leftAngleOffset = 30.0f;
		rightAngleOffset = -30.0f;

		maleCircle = new HoroscopeCircle(326.0f, 243.0f);
		femaleCircle = new HoroscopeCircle(653.0f, 243.0f);

		// Each wheel has one image per sign, indexed 0 to 11 like the sign indices the circles
		// report.
		zSignsMale = new Image[12];
		zSignsFemale = new Image[12];
		signLabelsMale = new Image[12];
		signLabelsFemale = new Image[12];
		
		selectedSignMale = new Image[12];
		selectedSignFemale = new Image[12];

		buttonsImage = new Image[BUTTON_MAX];
	}

	/**
	 * Actors are drawn in the order they are added, so the background and clouds go under the
	 * wheels, the reflections go over the wheels, and the buttons go on top. The width and height
	 * parameters are not read; stage.width() and stage.height() are used instead.
	 */
	private void addAll(int width, int height) {
		
		bgImage.width = stage.width();
		bgImage.height = stage.height();
		stage.addActor(bgImage);

		blueCloudImage.width = stage.width() / 2;
		blueCloudImage.height = stage.height(); 
		stage.addActor(blueCloudImage);

		pinkCloudImage.width = stage.width() / 2;
		pinkCloudImage.height = stage.height(); 
		stage.addActor(pinkCloudImage);

		setCloudsCoordinates();
		
		// Bottom-left corners of the two wheel slots. For example, with a stage centre of 490:
		// leftX = 490 - 15 - 450 = 25 and rightX = 505, so the wheels span 25..475 and 505..955,
		// leaving the 30-unit gap.
		leftX = stage.centerX() - WHEELS_GAP / 2.0f - WHEEL_RADIUS * 2.0f;
		leftY = stage.centerY() - WHEEL_RADIUS;
		
		rightX = stage.centerX() + WHEELS_GAP / 2.0f;
		rightY = stage.centerY() - WHEEL_RADIUS;
		
		// The origin is the middle of the image, so the image rotates about its centre, and origin
		// plus position gives the centre used for hit tests.
		blueWheelImage.originX = blueWheelImage.width / 2.0f;
		blueWheelImage.originY = blueWheelImage.height / 2.0f;
		
		// The male (blue) wheel takes the left slot when the user is male and the right slot
		// otherwise. The pink wheel below takes the other slot.
		if (myGender == GenderConst.MALE) {//For male
			blueWheelImage.x = leftX;
		} else {
			blueWheelImage.x = rightX;
		}
		// leftY and rightY are computed the same way, so mixing them here does not move either
		// wheel vertically.
		blueWheelImage.y = leftY;
		stage.addActor(blueWheelImage);

		// The circle's centre must match the image's on-screen centre, because HoroscopeCircle
		// receives touch points in stage units.
		maleCircle.setCenter(blueWheelImage.x + blueWheelImage.originX, blueWheelImage.y + blueWheelImage.originY);

		pinkWheelImage.originX = pinkWheelImage.width / 2.0f;
		pinkWheelImage.originY = pinkWheelImage.height / 2.0f;
		
		if (myGender == GenderConst.MALE) {//For male
			pinkWheelImage.x = rightX;
		} else {
			pinkWheelImage.x = leftX;
		}
		pinkWheelImage.y = rightY;
		stage.addActor(pinkWheelImage);
		
		femaleCircle.setCenter(pinkWheelImage.x + pinkWheelImage.originX, pinkWheelImage.y + pinkWheelImage.originY);
		
		addZodiacSigns(stage);
		setCoordsZodiacSigns();

		//Male reflection
		if (myGender == GenderConst.MALE) {//For male
			// The reflection sits 24 units right of and 20 units above the wheel's corner. For the
			// female layout, U and U2 are assigned in swapped order.
			blueWheelReflectImage.x = leftX + 24;
			blueWheelReflectImage.region.setU(blueWheelReflectRegion.getU());
			blueWheelReflectImage.region.setU2(blueWheelReflectRegion.getU2());
		} else {
			blueWheelReflectImage.x = rightX + 24;
			blueWheelReflectImage.region.setU(blueWheelReflectRegion.getU2());
			blueWheelReflectImage.region.setU2(blueWheelReflectRegion.getU());
		}
		blueWheelReflectImage.y = leftY + 20;
		stage.addActor(blueWheelReflectImage);

		//Female reflection
		if (myGender == GenderConst.MALE) {//For male
			pinkWheelReflectImage.x = rightX + 24;
			pinkWheelReflectImage.region.setU(pinkWheelReflectRegion.getU());
			pinkWheelReflectImage.region.setU2(pinkWheelReflectRegion.getU2());
		} else {
			pinkWheelReflectImage.x = leftX + 24;
			pinkWheelReflectImage.region.setU(pinkWheelReflectRegion.getU2());
			pinkWheelReflectImage.region.setU2(pinkWheelReflectRegion.getU());
		}
		
		pinkWheelReflectImage.y = rightY + 20;
		stage.addActor(pinkWheelReflectImage);

		addZodiacLabels(stage);
		setCoordsZodiacLabels();

		// Placed between the two wheels and made visible again, which undoes the hiding done by
		// startMergeAnimation.
		addChannel(stage);

		addSelectedSigns(stage);
		setCoordsSelectedSigns();
		
		addButtons(stage);
		setCoordsButtons();
		
		// The flash is centred on the stage at scale 1. It is only added to the stage later, by
		// wheelMergeAnimComplete, so here it is only reset.
		flashImage.x = stage.centerX() - flashRegion.getRegionWidth() / 2;
		flashImage.y = stage.centerY() - flashRegion.getRegionHeight() / 2;
		flashImage.width = flashRegion.getRegionWidth();
		flashImage.height = flashRegion.getRegionHeight();
		flashImage.scaleX = 1.0f;
		flashImage.scaleY = 1.0f;
	}
	
	/**
	 * Builds only the background and the two clouds. The wheels, signs and buttons are not added,
	 * and the size parameters are not read.
	 */
	private void addBackgroundOnly(int width, int height) {
		
		bgImage.width = stage.width();
		bgImage.height = stage.height();
		stage.addActor(bgImage);

		blueCloudImage.width = stage.width() / 2;
		blueCloudImage.height = stage.height(); 
		stage.addActor(blueCloudImage);

		pinkCloudImage.width = stage.width() / 2;
		pinkCloudImage.height = stage.height(); 
		stage.addActor(pinkCloudImage);

		setCloudsCoordinates();
	}
	
	private void addButtons(Stage stage) {
		
		for (int i = 0; i < BUTTON_MAX; i++) {
			stage.addActor(buttonsImage[i]);
		}
	}
	
	private void addChannel(Stage stage) {
		// Drawn 1.3 times the region's size, centred on the stage, with its origin in the middle
		// so that the 180-degree rotation in setCloudsCoordinates keeps it in place.
		channel.width = channel.region.getRegionWidth() * 1.3f;
		channel.height = channel.region.getRegionHeight() * 1.3f;
		channel.x = stage.centerX() - channel.width / 2.0f;
		channel.y = stage.centerY() - channel.height / 2.0f;
		channel.originX = channel.width / 2.0f;
		channel.originY = channel.height / 2.0f;
		channel.visible = true;
		stage.addActor(channel);
	}

	/**
	 * Every highlighted sign starts hidden, and then only the current selection of each wheel is
	 * shown. Rebuilding the stage therefore never leaves a stale highlight visible.
	 */
	private void addSelectedSigns(Stage stage) {

		int i;
		for (i = 0; i < 12; i++) {
			selectedSignMale[i].visible = false;
			stage.addActor(selectedSignMale[i]);
		}
		
		for (i = 0; i < 12; i++) {
			selectedSignFemale[i].visible = false;
			stage.addActor(selectedSignFemale[i]);
		}
		
		// maleSign and femaleSign must already be in 0..11 here. create sets them from the circles
		// before anything else.
		selectedSignMale[maleSign].visible = true;
		selectedSignFemale[femaleSign].visible = true;
	}

	private void addZodiacLabels(Stage stage) {
		for (int i = 0; i < 12; i++){
			signLabelsMale[i].visible = false;
			stage.addActor(signLabelsMale[i]);

			signLabelsFemale[i].visible = false;
			stage.addActor(signLabelsFemale[i]);
		}

		signLabelsMale[maleSign].visible = true;
		signLabelsFemale[femaleSign].visible = true;

		// The me/partner labels are added after the sign labels, so they draw above them.
		stage.addActor(meLabel);
		stage.addActor(partnerLabel);
	}

	private void addZodiacSigns(Stage stage) {

		int i;
		
		// Leaves exactly one sign per wheel visible, the one matching maleSign or femaleSign.
		for (i = 0; i < 12; i++){
			stage.addActor(zSignsMale[i]);
			zSignsFemale[i].visible = false;
		}

		zSignsMale[maleSign].visible = true;

		for (i = 0; i < 12; i++){
			zSignsFemale[i].visible = false;
			stage.addActor(zSignsFemale[i]);
		}

		zSignsFemale[femaleSign].visible = true;
	}

	/**
	 * The rectangles are recomputed on every touch because the button positions change with
	 * myGender. The y values grow upward, so top holds the smaller y and bottom the larger one,
	 * which is the order RectF.contains expects.
	 */
	private void calcButtonsTouchBounds() {
		
		mergeButton.left = buttonsImage[BUTTON_MERGE].x;
		mergeButton.right = buttonsImage[BUTTON_MERGE].x + buttonsImage[BUTTON_MERGE].width;
		mergeButton.top = buttonsImage[BUTTON_MERGE].y;
		mergeButton.bottom = buttonsImage[BUTTON_MERGE].y + buttonsImage[BUTTON_MERGE].height;

		meButton.left = buttonsImage[BUTTON_MALE].x;
		meButton.right = buttonsImage[BUTTON_MALE].x + buttonsImage[BUTTON_MALE].width;
		meButton.top = buttonsImage[BUTTON_MALE].y;
		meButton.bottom = buttonsImage[BUTTON_MALE].y + buttonsImage[BUTTON_MALE].height;

		partnerButton.left = buttonsImage[BUTTON_FEMALE].x;
		partnerButton.right = buttonsImage[BUTTON_FEMALE].x + buttonsImage[BUTTON_FEMALE].width;
		partnerButton.top = buttonsImage[BUTTON_FEMALE].y;
		partnerButton.bottom = buttonsImage[BUTTON_FEMALE].y + buttonsImage[BUTTON_FEMALE].height;
		
		aboutButton.left = buttonsImage[BUTTON_ABOUT].x;
		aboutButton.right = buttonsImage[BUTTON_ABOUT].x + buttonsImage[BUTTON_ABOUT].width;
		aboutButton.top = buttonsImage[BUTTON_ABOUT].y;
		aboutButton.bottom = buttonsImage[BUTTON_ABOUT].y + buttonsImage[BUTTON_ABOUT].height;
	}
	
	@Override
	public void create() {
		try {
			// Up to 4 simultaneous streams. If creating or loading throws, pool stays null and
			// every sound call in the class is skipped.
			pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			signClickId = pool.load(context, R.raw.click, 1);
			buttonClickId = pool.load(context, R.raw.one_click, 1);
			mergeSndId = pool.load(context, R.raw.magic, 1);
		} catch (Exception e) {
			//No sound if the sound pool could not be created
			pool = null;
		}

		// Every touch is routed through the detector to this class's touchDown, tap, pan and
		// fling.
		gestureDetector = new GestureDetector(this);
			
		Gdx.input.setInputProcessor(gestureDetector);

		leftX = 326.0f;
		leftY = 243.0f;
		rightX = 653.0f;
		rightY = 243.0f;
		circleRadius = WHEEL_RADIUS;
		circleRadiusSquared = circleRadius * circleRadius;

		// Must run before the create* helpers, which use these values as array indices.
		maleSign = maleCircle.getSelectedSign();
		femaleSign = femaleCircle.getSelectedSign();

		//Background, Me/Partner + sign labels
		bgSignsLabelsAtlas = new TextureAtlas(Gdx.files.internal("data/bg_sign_label_pack"));

		//Background
		bg = bgSignsLabelsAtlas.findRegion("bg");
		bgImage = new Image("background", bg);
		
		//Blue cloud
		blueCloud = new Texture(Gdx.files.internal("data/blue_cloud_tex.png"));
		blueCloud.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		blueCloudRegion = new TextureRegion(blueCloud, 0, 0, 392, 512);
		blueCloudImage = new Image("blue_cloud", blueCloudRegion);

		//Pink cloud
		pinkCloud = new Texture(Gdx.files.internal("data/pink_cloud_tex.png"));
		pinkCloud.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		pinkCloudRegion = new TextureRegion(pinkCloud, 0, 0, 392, 512);
		pinkCloudImage = new Image("pink_cloud", pinkCloudRegion);

		//Wheels
		wheels = new Texture(Gdx.files.internal("data/wheels.png"));
		wheels.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		wheelRegion = new TextureRegion(wheels, 0, 0, 450, 450);
		blueWheelImage = new Image("blue_image", wheelRegion);
		wheelRegion = new TextureRegion(wheels, 0, 512, 450, 450);
		pinkWheelImage = new Image("pink_image", wheelRegion);

		blueWheelReflectRegion = new TextureRegion(wheels, 512, 0, 408, 430);
		blueWheelReflectImage = new Image("blue_image", blueWheelReflectRegion);
		pinkWheelReflectRegion = new TextureRegion(wheels, 512, 512, 408, 430);
		pinkWheelReflectImage = new Image("blue_image", pinkWheelReflectRegion);
		
		// createZodiacSigns runs before createButtons. Whichever of them sees signsAtlas still
		// null loads it, so the atlas is created only once.
		createZodiacSigns();

		createZodiacLabels();
		
		createChannel();
		
		createSelectedSigns();
		
		createButtons();
		
		flashRegion = bgSignsLabelsAtlas.findRegion("zasvetlitel");
		flashImage = new Image("flash", flashRegion);
		
		// The selected-sign images must already exist, because the pulse is attached to the
		// current selection's images.
		startSelectedSignsAnimation();
	}

	private void createButtons() {

		TextureAtlas.AtlasRegion currentRegion;
		
		// Shares the atlas with createZodiacSigns, so the atlas is loaded here only if that method
		// has not already loaded it.
		if (signsAtlas == null) {
			signsAtlas = new TextureAtlas(Gdx.files.internal("data/signs_pack"));
		}
		
		for (int i = 0; i < BUTTON_MAX; i++){
			
			// Only the merge button has locale-specific artwork. For example, locale 0 looks up
			// "buttonMergeRu" and any other locale looks up "buttonMergeEn".
			if (i == 0) {
				if (locale == 0) { 
					currentRegion = signsAtlas.findRegion(BUTTON_NAMES[i] + "Ru");
				} else {
					currentRegion = signsAtlas.findRegion(BUTTON_NAMES[i] + "En");
				}
			} else {
				currentRegion = signsAtlas.findRegion(BUTTON_NAMES[i]);
			}
			
			buttonsImage[i] = new Image("button_image", currentRegion);
		}
	}

	private void createChannel() {
		channelAtlas = new TextureAtlas(Gdx.files.internal("data/channel_pack"));
		List<TextureAtlas.AtlasRegion> animFrames = new ArrayList<TextureAtlas.AtlasRegion>();
		// Region names start at "1", not "0", so the loop runs from 1 to CHANNEL_FRAMES_COUNT
		// inclusive.
		for (int i = 1; i <= CHANNEL_FRAMES_COUNT; i++) {
			animFrames.add(channelAtlas.findRegion(Integer.toString(i)));
		}
		Animation channelRegions = new Animation(0.066f, animFrames);
		channel = new AnimatedImage("channel", channelRegions, true);
	}

	private void createSelectedSigns() {

		TextureAtlas.AtlasRegion currentRegion;
		
		int i;
		for (i = 0; i < 12; i++) {
			currentRegion = bgSignsLabelsAtlas.findRegion(SELECTED_SIGN_NAMES[i]);
			selectedSignMale[i] = new Image("sel_sign_image", currentRegion);
			selectedSignMale[i].visible = false;
		}

		for (i = 0; i < 12; i++) {
			currentRegion = bgSignsLabelsAtlas.findRegion(SELECTED_SIGN_NAMES[i + 12]);
			selectedSignFemale[i] = new Image("sel_sign_image", currentRegion);
			selectedSignFemale[i].visible = false;
		}
		
		selectedSignMale[maleSign].visible = true;
		selectedSignFemale[femaleSign].visible = true;
	}
	
	private void createZodiacLabels() {
		TextureAtlas.AtlasRegion currentRegion;

		// Scale applied to every sign label: 1.6 for locale 0 and 1.1 otherwise. The positions in
		// setCoordsZodiacLabels use the unscaled region width.
		float labelScale;
		
		if (locale == 0) { 
			labelScale = 1.6f;
		} else {
			labelScale = 1.1f;
		}
		
		for (int i = 0; i < 12; i++){

			if (locale == 0) { 
				currentRegion = bgSignsLabelsAtlas.findRegion(LABEL_NAMES_RU[i]);
			} else {
				currentRegion = bgSignsLabelsAtlas.findRegion(LABEL_NAMES_EN[i]);
			}
			// The male and female label arrays get separate Image objects built from the same
			// region, so each wheel can show and hide its own label independently.
			signLabelsMale[i] = new Image("labels_image", currentRegion);
			signLabelsMale[i].scaleX = labelScale;
			signLabelsMale[i].scaleY = labelScale;
			signLabelsMale[i].visible = false;
			
			signLabelsFemale[i] = new Image("labels_image", currentRegion);
			signLabelsFemale[i].scaleX = labelScale;
			signLabelsFemale[i].scaleY = labelScale;
			signLabelsFemale[i].visible = false;
		}

		signLabelsMale[maleSign].visible = true;
		signLabelsFemale[femaleSign].visible = true;
		
		if (locale == 0) {
			currentRegion = bgSignsLabelsAtlas.findRegion("Ya");
		} else {
			currentRegion = bgSignsLabelsAtlas.findRegion("me");
		}
		meLabel = new Image("Me_label", currentRegion);

		if (locale == 0) {
			currentRegion = bgSignsLabelsAtlas.findRegion("partner");
		} else {
			currentRegion = bgSignsLabelsAtlas.findRegion("partnerEn");
		}
		partnerLabel = new Image("partner_label", currentRegion);
	}
	
	private void createZodiacSigns() {

		TextureAtlas.AtlasRegion currentRegion;
		
		if (signsAtlas == null) {
			signsAtlas = new TextureAtlas(Gdx.files.internal("data/signs_pack"));
		}
		
		int i;
		for (i = 0; i < 12; i++){
			currentRegion = signsAtlas.findRegion(SIGN_NAMES[i]);
			zSignsMale[i] = new Image("sign_image", currentRegion);
			zSignsMale[i].visible = false;
		}

		zSignsMale[maleSign].visible = true;

		for (i = 0; i < 12; i++){
			currentRegion = signsAtlas.findRegion(SIGN_NAMES[i + 12]);
			zSignsFemale[i] = new Image("sign_image", currentRegion);
			zSignsFemale[i].visible = false;
		}

		zSignsFemale[femaleSign].visible = true;
	}

	@Override
	public void dispose() {

		if (signsAtlas != null) {
			signsAtlas.dispose();
			signsAtlas = null;
		}
		
		if (bgSignsLabelsAtlas != null) {
			bgSignsLabelsAtlas.dispose();
			bgSignsLabelsAtlas = null;
		}
		
		if (channelAtlas != null) {
			channelAtlas.dispose();
			channelAtlas = null;
		}

		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		
		if (blueCloud != null) {
			blueCloud.dispose();
			blueCloud = null;
		}

		if (pinkCloud != null) {
			pinkCloud.dispose();
			pinkCloud = null;
		}

		if (wheels != null) {
			wheels.dispose();
			wheels = null;
		}

		//Sound is optional
		if (pool != null) {
			pool.unload(signClickId);
			pool.unload(mergeSndId);
			pool.unload(buttonClickId);
			pool.release();
			pool = null;
		}
	}

	@Override
	public boolean fling(float velocityX, float velocityY) {

		if (touchRotation) {

			// The same conversion as in touchDown: x is multiplied by pixRatioX, and y is flipped
			// against pixHeight and multiplied by pixRatioY.
			float touchX = touchStartPosX * pixRatioX;
			float touchY = (pixHeight - touchStartPosY) * pixRatioY;

			if (rotateCircle == 0) {
				maleCircle.endRotation(touchX, touchY, velocityX * pixRatioX, velocityY * pixRatioY);
			} else {
				femaleCircle.endRotation(touchX, touchY, velocityX * pixRatioX, velocityY * pixRatioY);
			}
			touchRotation = false;
		}

		return true;
	}

	/**
	 * Expects a point in stage units. It returns false only when the point misses all four
	 * buttons, so a merge or about touch is consumed even when context is not a HoroscopeActivity.
	 */
	private boolean handleOnScreenButtons(float x, float y) {
		
		//Test if a user touched on-screen buttons
		boolean handled = true;

		calcButtonsTouchBounds();
		
		// Either button swaps the two sides. Every position set in addAll is recomputed for the
		// new gender before the animated move starts.
		if (meButton.contains(x, y) || partnerButton.contains(x, y)) {
			playButtonClick();
			if (myGender == GenderConst.MALE) {
				myGender = GenderConst.FEMALE;
			} else {
				myGender = GenderConst.MALE;
			}

			setCoordsSelectedSigns();
			setCoordsZodiacLabels();
			setCoordsZodiacSigns();
			setCoordsButtons();
			switchWheels();
		} else if (mergeButton.contains(x, y)) {
			if (context instanceof HoroscopeActivity) {
				// Blocks all further touches until render rebuilds the full scene. Stopping both
				// circles first fixes the signs that are sent to the activity.
				ignoreInput = true;

				touchRotation = false;
				maleCircle.stopRotation();
				femaleCircle.stopRotation();
				// These local copies shadow the fields. The runnable needs final values, which are
				// read after both circles have stopped.
				final int maleSign = maleCircle.getSelectedSign();
				final int femaleSign = femaleCircle.getSelectedSign();
				selectSigns(maleSign, femaleSign);
				final HoroscopeActivity activity = (HoroscopeActivity)context;
				if (pool != null) {
					pool.play(mergeSndId, 1, 1, 1, 0, 1.0f);
				}
				startMergeAnimation();
				// The activity is called on the Android UI thread, not the render thread that runs
				// this code.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.setGenderAndSigns(myGender, maleSign, femaleSign);
					}
				});
			}
		} else if (aboutButton.contains(x, y)) {
			playButtonClick();
			if (context instanceof HoroscopeActivity) {
				final HoroscopeActivity activity = (HoroscopeActivity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.showAboutDialog();
					}
				});
			}
		} else {
			handled = false;
		}
		
		return handled;
	}

	@Override
	public boolean longPress(int x, int y) {
		return false;
	}

	@Override
	public boolean pan(int x, int y, int deltaX, int deltaY) {
		
		if (touchRotation) {

			float touchX = x * pixRatioX;
			float touchY = (pixHeight - y) * pixRatioY;

			if (rotateCircle == 0) {
				maleCircle.rotate(touchX, touchY);
			} else {
				femaleCircle.rotate(touchX, touchY);
			}
		}

		return true;
	}

	@Override
	public void pause() {
	}

	/**
	 * Public so that other code can reuse the button sound. It does nothing when the sound pool
	 * could not be created.
	 */
	public void playButtonClick() {
		if (pool != null) {
			pool.play(buttonClickId, 1, 1, 1, 0, 1.0f);
		}
	}

	@Override
	public void render() {

		// Rebuilds the stage whenever the requested mode differs from the built one. Building the
		// full scene also releases the input lock set by the merge button.
		if (displayOnlyBgnd != onlyBgndIsDisplayed) {

			if (stage != null) {
				stage.dispose();
				stage = null;
			}

			stage = new Stage(SCENE_WIDTH, SCENE_HEIGHT, false);
			if (displayOnlyBgnd) {
				addBackgroundOnly(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			} else {
				addAll(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				ignoreInput = false;
			}
			onlyBgndIsDisplayed = displayOnlyBgnd;

		}
		
		if (!onlyBgndIsDisplayed) {

			final float delta = Gdx.graphics.getDeltaTime();
			// The circles advance before the images read their state, so the rotation and
			// selection drawn this frame are current.
			maleCircle.act(delta);
			femaleCircle.act(delta);

			//Check if selected signs have been changed
			if (selectSigns(maleCircle.getSelectedSign(), femaleCircle.getSelectedSign())) {
				//Play the sound of a selected sign
				if (pool == null) {
					//There is no sound
				} else {
					pool.play(signClickId, 1, 1, 1, 0, 1.0f);
				}
			}

			// The image rotation is the circle's angle plus the gender-dependent offset, so both
			// images follow the circles even after the sides are swapped.
			blueWheelImage.rotation = maleCircle.getRotation() + leftAngleOffset;

			pinkWheelImage.rotation = femaleCircle.getRotation() + rightAngleOffset;

			// Restarts the pulse only on the frame when the last rotating wheel stops. A sign
			// selected during a spin therefore only starts pulsing after the wheels settle.
			boolean rotating = (femaleCircle.rotating() || maleCircle.rotating());
			if (!rotating && !wheelsAreStopped)
				startSelectedSignsAnimation();
			
			wheelsAreStopped = !rotating;

			//Apply all actions
			stage.act(delta);
		}

		//Draw the stage
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

		if (myGender == GenderConst.MALE) {	//For male
			leftAngleOffset = -30f;
			rightAngleOffset = 30f;
		} else {	//For female
			leftAngleOffset = 150f;
			rightAngleOffset = -150f;
		}

		pixHeight = height;

		if (stage != null) {
			stage.dispose();
			stage = null;
		}

		stage = new Stage(SCENE_WIDTH, SCENE_HEIGHT, false);

		pixRatioX = stage.width() / width;
		pixRatioY = stage.height() / height;

		if (onlyBgndIsDisplayed) {
			addBackgroundOnly(width, height);
		} else {
			addAll(width, height);
		}

		// Hides the splash after the first layout, on the UI thread.
		if (context instanceof HoroscopeActivity) {
			final HoroscopeActivity activity = (HoroscopeActivity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.hideSplash();
				}
			});
		}

	}

	@Override
	public void resume() {
	}

	/**
	 * Hides the image, label and highlight of the old sign and shows those of the new sign. The
	 * old highlight's pulse is cleared, while the new highlight does not pulse until
	 * startSelectedSignsAnimation runs. Returns true if either wheel changed.
	 */
	private boolean selectSigns(int newMaleSign, int newFemaleSign) {
		boolean changed = false;
		
		if (maleSign != newMaleSign) {
			
			selectedSignMale[maleSign].clearActions();
			selectedSignMale[maleSign].visible = false;
			signLabelsMale[maleSign].visible = false;
			zSignsMale[maleSign].visible = false;
			maleSign = newMaleSign;
			
			selectedSignMale[maleSign].visible = true;
			signLabelsMale[maleSign].visible = true;
			zSignsMale[maleSign].visible = true;
			
			changed = true;
		}
		
		if (femaleSign != newFemaleSign) {
			
			selectedSignFemale[femaleSign].clearActions();
			selectedSignFemale[femaleSign].visible = false;
			signLabelsFemale[femaleSign].visible = false;
			zSignsFemale[femaleSign].visible = false;
			femaleSign = newFemaleSign;
			
			selectedSignFemale[femaleSign].visible = true;
			signLabelsFemale[femaleSign].visible = true;
			zSignsFemale[femaleSign].visible = true;
			
			changed = true;
		}
		return changed;
	}

	/**
	 * Puts each cloud on the half of the screen its wheel occupies. The U values are assigned in
	 * reverse order for the female layout, and the channel is turned 180 degrees. With a stage
	 * centre of 490, the left cloud starts at 490 - 490 = 0.
	 */
	private void setCloudsCoordinates() {
		if (myGender == GenderConst.MALE) {//For male
			blueCloudImage.x = stage.centerX() - SCENE_WIDTH / 2.0f;
			blueCloudImage.region.setU(blueCloudRegion.getU());
			blueCloudImage.region.setU2(blueCloudRegion.getU2());
			pinkCloudImage.x = stage.centerX();
			pinkCloudImage.region.setU(pinkCloudRegion.getU());
			pinkCloudImage.region.setU2(pinkCloudRegion.getU2());
			channel.rotation = 0.0f;
		} else {
			blueCloudImage.x = stage.centerX();
			blueCloudImage.region.setU(blueCloudRegion.getU2());
			blueCloudImage.region.setU2(blueCloudRegion.getU());
			pinkCloudImage.x = stage.centerX() - SCENE_WIDTH / 2.0f;
			pinkCloudImage.region.setU(pinkCloudRegion.getU2());
			pinkCloudImage.region.setU2(pinkCloudRegion.getU());
			channel.rotation = 180.0f;
		}
		
		blueCloudImage.y = 0.0f;
		pinkCloudImage.y = 0.0f;
	}
	
	/**
	 * The region width and height are ints, so halving them truncates. For example, a
	 * 101-unit-wide merge button is offset by 50, not 50.5.
	 */
	private void setCoordsButtons() {
		
		for (int i = 0; i < BUTTON_MAX; i++) {
			switch (i) {
				case BUTTON_MERGE:
					buttonsImage[i].x = stage.centerX() - buttonsImage[i].region.getRegionWidth() / 2;
					// Centres the merge button on the top edge of the wheels, at centreY + 225.
					buttonsImage[i].y = stage.centerY() + WHEEL_RADIUS - buttonsImage[i].region.getRegionHeight() / 2;
					break;
					
				case BUTTON_MALE:
					if (myGender == GenderConst.MALE) {//For male
						// The male button sits beside the gap, just inside whichever wheel slot is
						// male. Its y is the bottom edge of the wheels.
						buttonsImage[i].x = stage.centerX() - WHEELS_GAP / 2.0f - buttonsImage[i].region.getRegionWidth();
					} else {//For female
						buttonsImage[i].x = stage.centerX() + WHEELS_GAP / 2.0f;
					}
					buttonsImage[i].y = stage.centerY() - WHEEL_RADIUS;
					break;

				case BUTTON_FEMALE:
					if (myGender == GenderConst.MALE) {
						buttonsImage[i].x = stage.centerX() + WHEELS_GAP / 2.0f;
					} else {
						buttonsImage[i].x = stage.centerX() - WHEELS_GAP / 2.0f - buttonsImage[i].region.getRegionWidth();
					}
					buttonsImage[i].y = stage.centerY() - WHEEL_RADIUS;
					break;
					
				case BUTTON_ABOUT:
					// Leaves a margin of a fifth of the button's size from the top-right corner of
					// the stage.
					buttonsImage[i].x = stage.width() - buttonsImage[i].region.getRegionWidth() * 1.2f;
					buttonsImage[i].y = stage.height() - buttonsImage[i].region.getRegionHeight() * 1.2f;
					break;

			}
		}
	}
	
	/**
	 * Each highlight is centred 82 units (15 + 67) from the stage centre, on the side of its own
	 * wheel, and is vertically centred.
	 */
	private void setCoordsSelectedSigns() {
		
		for (int i = 0; i < 12; i++) {
			if (myGender == GenderConst.MALE) {
				selectedSignMale[i].x = stage.centerX() - WHEELS_GAP / 2.0f - selectedSignMale[i].region.getRegionWidth() / 2 - 67.0f;
				selectedSignFemale[i].x = stage.centerX() + WHEELS_GAP / 2.0f - selectedSignFemale[i].region.getRegionWidth() / 2 + 67.0f;
			} else {
				selectedSignMale[i].x = stage.centerX() + WHEELS_GAP / 2.0f - selectedSignMale[i].region.getRegionWidth() / 2 + 67.0f;
				selectedSignFemale[i].x = stage.centerX() - WHEELS_GAP / 2.0f - selectedSignFemale[i].region.getRegionWidth() / 2 - 67.0f;
			}
			selectedSignMale[i].y = stage.centerY() - selectedSignMale[i].region.getRegionHeight() / 2;
			selectedSignFemale[i].y = stage.centerY() - selectedSignFemale[i].region.getRegionHeight() / 2;
		}
	}

	/**
	 * Sign labels are centred 240 units (15 + 225) left or right of the stage centre, which is the
	 * x centre of each wheel slot, and 90 units (225 / 2.5) below the centre. The me and partner
	 * labels stay on the left and right regardless of gender.
	 */
	private void setCoordsZodiacLabels() {

		for (int i = 0; i < 12; i++){
			if (myGender == GenderConst.MALE) {
				signLabelsMale[i].x =
						stage.centerX() - WHEELS_GAP / 2.0f - WHEEL_RADIUS - signLabelsMale[i].region.getRegionWidth() / 2;
				signLabelsFemale[i].x =
						stage.centerX() + WHEELS_GAP / 2.0f + WHEEL_RADIUS - signLabelsFemale[i].region.getRegionWidth() / 2;
			} else {
				signLabelsMale[i].x =
						stage.centerX() + WHEELS_GAP / 2.0f + WHEEL_RADIUS - signLabelsMale[i].region.getRegionWidth() / 2;
				signLabelsFemale[i].x =
						stage.centerX() - WHEELS_GAP / 2.0f - WHEEL_RADIUS - signLabelsFemale[i].region.getRegionWidth() / 2;
			}
			signLabelsMale[i].y = stage.centerY() - WHEEL_RADIUS / 2.5f;
			signLabelsFemale[i].y = stage.centerY() - WHEEL_RADIUS / 2.5f;
		}

		meLabel.x = stage.centerX() - WHEELS_GAP / 2.0f - WHEEL_RADIUS - meLabel.region.getRegionWidth() / 2;
		meLabel.y = stage.centerY() - WHEEL_RADIUS - meLabel.region.getRegionHeight();

		partnerLabel.x = stage.centerX() + WHEELS_GAP / 2.0f + WHEEL_RADIUS - partnerLabel.region.getRegionWidth() / 2;
		partnerLabel.y = stage.centerY() - WHEEL_RADIUS - partnerLabel.region.getRegionHeight();
	}

	/**
	 * Every sign image is centred on the centre of its wheel slot, so only visibility decides
	 * which one is seen.
	 */
	private void setCoordsZodiacSigns() {
		for (int i = 0; i < 12; i++){
			if (myGender == GenderConst.MALE) {
				zSignsMale[i].x =
						stage.centerX() - WHEELS_GAP / 2.0f - WHEEL_RADIUS - zSignsMale[i].region.getRegionWidth() / 2;
				zSignsFemale[i].x =
						stage.centerX() + WHEELS_GAP / 2.0f + WHEEL_RADIUS - zSignsFemale[i].region.getRegionWidth() / 2;
			} else {
				zSignsMale[i].x =
						stage.centerX() + WHEELS_GAP / 2.0f + WHEEL_RADIUS - zSignsMale[i].region.getRegionWidth() / 2;
				zSignsFemale[i].x =
						stage.centerX() - WHEELS_GAP / 2.0f - WHEEL_RADIUS - zSignsFemale[i].region.getRegionWidth() / 2;
			}
			zSignsMale[i].y = stage.centerY() - zSignsMale[i].region.getRegionHeight() / 2;
			zSignsFemale[i].y = stage.centerY() - zSignsFemale[i].region.getRegionHeight() / 2;
		}
	}

	/**
	 * Both wheels move over 1.4 s to the same spot: a corner of centre - 225 puts each wheel's
	 * centre on the stage centre. Only the blue wheel's action has a listener, because both moves
	 * end together and one callback starts the flash.
	 */
	private void startMergeAnimation() {
		final Action blueWheelAction =
				MoveTo.$(stage.centerX() - WHEEL_RADIUS,
						stage.centerY() - WHEEL_RADIUS, 1.4f);
		final Action pinkWheelAction =
				MoveTo.$(stage.centerX() - WHEEL_RADIUS,
						stage.centerY() - WHEEL_RADIUS, 1.4f);

		blueWheelAction.setCompletionListener(wheelMergeAnimComplete);

		Action blueReflectionAction =
			MoveTo.$(stage.centerX() - WHEEL_RADIUS + 24, 
					stage.centerY() - WHEEL_RADIUS + 20, 1.4f);
		Action pinkReflectionAction =
			MoveTo.$(stage.centerX() - WHEEL_RADIUS + 24, 
					stage.centerY() - WHEEL_RADIUS + 20, 1.4f);

		blueWheelImage.action(blueWheelAction);
		pinkWheelImage.action(pinkWheelAction);

		blueWheelReflectImage.action(blueReflectionAction);
		pinkWheelReflectImage.action(pinkReflectionAction);
		
		// The channel and the selected sign images are hidden while the wheels overlap.
		channel.visible = false;

		zSignsMale[maleSign].visible = false;
		zSignsFemale[femaleSign].visible = false;
		selectedSignMale[maleSign].visible = false;
		selectedSignFemale[femaleSign].visible = false;

		signLabelsMale[maleSign].visible = false;
		signLabelsFemale[femaleSign].visible = false;
	}

	/**
	 * Called from create and from render when both wheels have just stopped.
	 */
	private void startSelectedSignsAnimation() {

		// The scale pulse runs from 1.2 to 0.8 with 0.5 s per half, repeating until selectSigns
		// clears it. A pulse left on the same sign is cleared first, so only one runs.
		selectedSignMale[maleSign].clearActions();
		selectedSignFemale[femaleSign].clearActions();
		selectedSignMale[maleSign].action(
				Forever.$(Sequence.$(
						ScaleTo.$(1.2f, 1.2f, 0.5f), 
						ScaleTo.$(0.8f, 0.8f, 0.5f)
					)
				)
		);
		selectedSignFemale[femaleSign].action( 
				Forever.$(Sequence.$(
						ScaleTo.$(1.2f, 1.2f, 0.5f), 
						ScaleTo.$(0.8f, 0.8f, 0.5f)
					)
				)
		);
	}

	/**
	 * Runs when the pink cloud's fade-in ends, which is the last step of the side swap, and allows
	 * touches again.
	 */
	private final OnActionCompleted cloudsFadeInComplete = new OnActionCompleted() {
		@Override
		public void completed(Action action) {
			wheelsAnim = false;
		}
	};

	/**
	 * Runs after the blue cloud's fade-out. The clouds are moved to their new sides only while
	 * invisible, and are then faded back in over 0.6 s. Only the pink fade-in carries the listener
	 * that ends the swap.
	 */
	private final OnActionCompleted cloudsFadeOutComplete = new OnActionCompleted() {
		@Override
		public void completed(Action action) {
			
			setCloudsCoordinates();

			final Action pinkCloudFadeIn = FadeIn.$(0.6f);
			pinkCloudFadeIn.setCompletionListener(cloudsFadeInComplete);
			blueCloudImage.action(FadeIn.$(0.6f));
			pinkCloudImage.action(pinkCloudFadeIn);
			channel.action(FadeIn.$(0.6f));
		}
	};

	/**
	 * Runs when the blue wheel reaches its new slot after 1.0 s. The reflections, already faded
	 * out, are placed over the new slots with their U values in the matching order, then faded in
	 * over 0.3 s.
	 */
	private final OnActionCompleted wheelAnimComplete = new OnActionCompleted() {
		@Override
		public void completed(Action action) {

			if (myGender == GenderConst.MALE) {//For male
				blueWheelReflectImage.x = leftX + 24;
				blueWheelReflectImage.y = leftY + 20;
				pinkWheelReflectImage.x = rightX + 24;
				pinkWheelReflectImage.y = rightY + 20;
				blueWheelReflectImage.region.setU(blueWheelReflectRegion.getU());
				blueWheelReflectImage.region.setU2(blueWheelReflectRegion.getU2());
				pinkWheelReflectImage.region.setU(pinkWheelReflectRegion.getU());
				pinkWheelReflectImage.region.setU2(pinkWheelReflectRegion.getU2());
			} else {//For female
				blueWheelReflectImage.x = rightX + 24;
				blueWheelReflectImage.y = rightY + 20;
				pinkWheelReflectImage.x = leftX + 24;
				pinkWheelReflectImage.y = leftY + 20;
				blueWheelReflectImage.region.setU(blueWheelReflectRegion.getU2());
				blueWheelReflectImage.region.setU2(blueWheelReflectRegion.getU());
				pinkWheelReflectImage.region.setU(pinkWheelReflectRegion.getU2());
				pinkWheelReflectImage.region.setU2(pinkWheelReflectRegion.getU());
			}

			blueWheelReflectImage.action(FadeIn.$(0.3f));
			pinkWheelReflectImage.action(FadeIn.$(0.3f));
		}
	};

	/**
	 * Adds the flash last, so it draws over every other actor. It then grows it tenfold over 0.5
	 * s, after which the compatibility screen is requested.
	 */
	private final OnActionCompleted wheelMergeAnimComplete = new OnActionCompleted() {
		@Override
		public void completed(Action action) {
			stage.addActor(flashImage);
			final Action sizeAnim = ScaleTo.$(10.0f, 10.0f, 0.5f);
			sizeAnim.setCompletionListener(flashAnimComplete);
			flashImage.action(sizeAnim);
		}
	};

	/**
	 * Starts the side swap; myGender must already hold the new value. The circles are given the
	 * current centres of the opposite wheel images, which are the spots each wheel is about to
	 * move to. Timing: the reflections fade out in 0.1 s, the wheels move in 1.0 s, and the clouds
	 * and channel fade out in 0.6 s and back in over another 0.6 s.
	 */
	private void switchWheels() {

		wheelsAnim = true;

		femaleCircle.setCenter(blueWheelImage.x + blueWheelImage.originX, blueWheelImage.y + blueWheelImage.originY);
		maleCircle.setCenter(pinkWheelImage.x + pinkWheelImage.originX, pinkWheelImage.y + pinkWheelImage.originY);

		blueWheelReflectImage.action(FadeOut.$(0.1f));
		pinkWheelReflectImage.action(FadeOut.$(0.1f));

		Action blueWheelAction;
		Action pinkWheelAction;

		if (myGender == GenderConst.MALE) {
			leftAngleOffset = -30.0f;
			rightAngleOffset = 30.0f;
			blueWheelAction = MoveTo.$(leftX, leftY, 1.0f);
			blueWheelAction.setCompletionListener(wheelAnimComplete);
			pinkWheelAction = MoveTo.$(rightX, rightY, 1.0f);
		} else {
			leftAngleOffset = 150.0f;
			rightAngleOffset = -150.0f;
			blueWheelAction = MoveTo.$(rightX, rightY, 1.0f);
			blueWheelAction.setCompletionListener(wheelAnimComplete);
			pinkWheelAction = MoveTo.$(leftX, leftY, 1.0f);
		}

		Action blueCloudAction = FadeOut.$(0.6f);
		Action pinkCloudAction = FadeOut.$(0.6f);
		blueCloudAction.setCompletionListener(cloudsFadeOutComplete);

		blueWheelImage.action(blueWheelAction);
		pinkWheelImage.action(pinkWheelAction);

		blueCloudImage.action(blueCloudAction);
		pinkCloudImage.action(pinkCloudAction);
		channel.action(FadeOut.$(0.6f));
	}

	/**
	 * Asks the activity, on its UI thread, to show the compatibility result once the flash
	 * finishes.
	 */
	private final OnActionCompleted flashAnimComplete = new OnActionCompleted() {
		@Override
		public void completed(Action action) {
			if (context instanceof HoroscopeActivity) {
				final HoroscopeActivity activity = (HoroscopeActivity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.showCompatibility();
					}
				});
			}
		}
	};

	@Override
	public boolean tap(int x, int y, int count) {
		
		if (touchRotation) {

			float touchX = x * pixRatioX;
			float touchY = (pixHeight - y) * pixRatioY;

			if (rotateCircle == 0) {
				maleCircle.endRotation(touchX, touchY, 0.0f, 0.0f);
			} else {
				femaleCircle.endRotation(touchX, touchY, 0.0f, 0.0f);
			}
			touchRotation = false;
		}

		return true;
	}

	private GestureDetector gestureDetector;

	@Override
	public boolean touchDown(int x, int y, int pointer) {

		if (wheelsAnim || ignoreInput) {
			return true;
		}

		touchStartPosX = x;
		touchStartPosY = y;
		
		float touchX = x * pixRatioX;
		// Converts to stage units. For example, with a screen height of 974 and a ratio of 0.5, a
		// touch at y = 100 gives (974 - 100) * 0.5 = 437.
		float touchY = (pixHeight - y) * pixRatioY;

		if (!touchRotation && handleOnScreenButtons(touchX, touchY)) {
			return true;
		}
		
		float blueX = blueWheelImage.x + blueWheelImage.originX;
		float blueY = blueWheelImage.y + blueWheelImage.originY;
		float pinkX = pinkWheelImage.x + pinkWheelImage.originX;
		float pinkY = pinkWheelImage.y + pinkWheelImage.originY;
		
		// Strict comparison: a point exactly 225 units from the centre is not a hit. The blue
		// wheel is tested first, in case the two circles overlap.
		if (!touchRotation && ((blueX - touchX) * (blueX - touchX) + (blueY - touchY) * (blueY - touchY) < circleRadiusSquared)) {
			rotateCircle = 0;
			maleCircle.startRotation(touchX, touchY);
			touchRotation = true;
		} else {
			if (!touchRotation && ((pinkX - touchX) * (pinkX - touchX) + (pinkY - touchY) * (pinkY - touchY) < circleRadiusSquared)) {
				rotateCircle = 1;
				femaleCircle.startRotation(touchX, touchY);
				touchRotation = true;
			}
		}

		return true;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

}
