/*
 * Shows up to twenty high-score rows in two columns of ten on a translucent panel, with a title
 * bar, a blinking prompt and a reset button. Callers pass rows to updateHighs as maps with rank,
 * gamer_name and level keys. An optional IFieldFormatter restyles the title and prompt each time
 * the scene is displayed, and each filled row on every update. Vertical swipes and the reset
 * button call empty protected hooks for subclasses to override.
 */
package com.pelnorix.bula.scene;

import android.opengl.GLES20;

import com.pelnorix.bula.BulaGameActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class HighScoreScene extends   BulaScene  implements IOnSceneTouchListener {
	
	private Rectangle mDisableRect;
	/**
	 * mRows is static, so it is already 20 when this instance initializer runs even though it is
	 * declared below.
	 */
	private Text txtRow[] = new Text[mRows];
	private static int mRows = 20;
	private static int mColumns = 2;
	private Text txtName[] = new Text[mRows];
	private Text txtScore[] = new Text[mRows];
	private Text mTextPress;
	private float mTouchY;
	private TextureRegion mResetTextureRegion;
	private IFieldFormatter mFieldFormatter;
	private Text mTitleText;


	public HighScoreScene(BulaGameActivity theApp, float width, float height, Font font, String title,
			VertexBufferObjectManager vertexBufferObjectManager){
		this(theApp, width, height, font, title, vertexBufferObjectManager, null);
	}

	
	public HighScoreScene(BulaGameActivity theApp, float width, float height, Font font, String title,
			VertexBufferObjectManager vertexBufferObjectManager, IFieldFormatter fieldFormatter){
		super();
		setOnSceneTouchListener(this);

		this.setBackgroundEnabled(false);
		mFieldFormatter = fieldFormatter;
		mWidth = width;
		mHeight = height;
		// Positions are centres: placed at half width and height with full size, this rectangle
		// covers the whole scene.
		final Rectangle rectBackground = new Rectangle(mWidth/2, mHeight/2, mWidth, mHeight,vertexBufferObjectManager );
		rectBackground.setColor(Color.BLACK);
		rectBackground.setAlpha(0.2f);
		this.attachChild(rectBackground);

        final Rectangle rectTitleBackground = new Rectangle(mWidth/2, mHeight - 25, mWidth/2, 30,vertexBufferObjectManager);
        rectTitleBackground.setColor(Color.BLACK);
        rectTitleBackground.setAlpha(0.5f);
        this.attachChild(rectTitleBackground);

        mTitleText = new Text(rectTitleBackground.getWidth()/2, rectTitleBackground.getHeight()/2, font,  title, vertexBufferObjectManager);
        rectTitleBackground.attachChild(mTitleText);

        // Panel that holds every row; its width and height drive the layout in updateHighs.
        mDisableRect = new Rectangle(mWidth/2, mHeight/2,  mWidth -30,mHeight - 100,vertexBufferObjectManager);
		mDisableRect.setColor(Color.BLACK);
		mDisableRect.setAlpha(0.5f);
		this.attachChild(mDisableRect);
		mTextPress = new Text(mWidth / 2, 20, font, "Touch Screen when Finished", 50, new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);     
		mTextPress.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);                                  
		// Alpha falls from 1 to 0.3 and back, one second each way, without end.
		mTextPress.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(1f, 1.0F, 0.3F), new AlphaModifier(1f, 0.3F, 1.0F))));
		this.attachChild(mTextPress);
		for(int i = 0; i < mRows; i++) {
			// Rank, name and score texts get capacities of 6, 30 and 15 characters; updateHighs
			// shortens names to at most 14.
			txtRow[i] = new Text(0,0, font,""+i, 6, vertexBufferObjectManager);
			mDisableRect.attachChild(txtRow[i]);
			txtName[i] = new Text(0,0, font,".", 30, vertexBufferObjectManager);
			mDisableRect.attachChild(txtName[i]);
			txtScore[i] = new Text(0,0, font,".", 15, vertexBufferObjectManager);
			mDisableRect.attachChild(txtScore[i]);
		}

		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(theApp.getTextureManager(), 192, 64);
		mResetTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, theApp, "RoundResetButton.png", 64, 0);
		bitmapTextureAtlas.load();
		Sprite resetButton = new Sprite(39, 24, 48,48, mResetTextureRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// The button consumes every touch on it but resets only on release.
				if(pSceneTouchEvent.isActionUp())
				{
					onResetHighs();
				}
				return true;
			}
		};
		this.registerTouchArea(resetButton);
		this.attachChild(resetButton);

	}

	public void updateHighs(ArrayList<HashMap<String, String>> highScores) {

		float scoresBackgroundHeight = mDisableRect.getHeight();
		// With 20 rows in 2 columns the panel height is split into 11 lines, ten rows plus one
		// spare; a 480-high panel gives lines of about 43.6.
		float lineHeight = scoresBackgroundHeight/((mRows/mColumns)+1);
		float columnWidth =  mDisableRect.getWidth()/mColumns;
		for(int i = 0; i < mRows; i++)
		{
			if(i < highScores.size()){
				txtRow[i].setText(highScores.get(i).get("rank")+".");
				String gamer_name = highScores.get(i).get("gamer_name");
				// Names over 14 characters become their first 12 plus two dots, 14 in all, so a
				// 20-character name shows as 12 characters and "..".
				if(gamer_name.length() > 14){
					gamer_name = gamer_name.substring(0,12)+"..";
				}
				txtName[i].setText(gamer_name);

				String scoreString = highScores.get(i).get("level");

					// level must be a whole number or Long.parseLong throws NumberFormatException;
					// the text shows the raw string and only the formatter sees the parsed value.
					long score = Long.parseLong(scoreString);
					txtScore[i].setText(scoreString);
					if(mFieldFormatter != null) {
						mFieldFormatter.formatRow(txtName[i], gamer_name, txtScore[i], score);
					}

			}else{
				// Unused rows are blanked so entries from a longer earlier list disappear.
				txtRow[i].setText("");
				txtName[i].setText("");
				txtScore[i].setText("");
			}
			// integer division picks the column the row falls into
			float xOffset = mColumns * i / mRows * columnWidth;
			// (mRows+1)/mColumns is 21/2 = 10, so i % 10 is the row within its column: i = 0 and
			// 10 sit one line below the top, i = 9 and 19 one line above the bottom.
			float lineY = scoresBackgroundHeight - ((i % ((mRows+1)/mColumns))*lineHeight) - lineHeight;
			// Positions are set after setText because widths depend on the new text: rank and name
			// start 10 and 48 units into the column, and the score ends 10 units before the
			// column's end.
			txtRow[i].setPosition(10 + xOffset+ txtRow[i].getWidth()/2, lineY);
			txtName[i].setPosition(48 + xOffset + txtName[i].getWidth()/2, lineY);
			txtScore[i].setPosition(columnWidth + xOffset - txtScore[i].getWidth()/2 - 10, lineY);

		}

	}

	@Override
	public void onDisplayScene() {
		// Formatting is reapplied each time the scene is shown, so a formatter set later takes
		// effect on the next display.
		if(mFieldFormatter != null){
			mFieldFormatter.formatTitle(mTitleText);
			mFieldFormatter.formatPrompt(mTextPress);
		}
	}

	@Override
	public void onLeaveScene() {

	}

	@Override
	public void onShutDown() {

	}

	public IFieldFormatter getFieldFormatter() {
		return mFieldFormatter;
	}

	public void setFieldFormatter(IFieldFormatter fieldFormatter) {
		this.mFieldFormatter = fieldFormatter;
	}


	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		// The down Y is stored; on release a larger Y calls onScrollDown and a smaller or equal
		// one, a tap included, calls onScrollUp, while other actions go unhandled.
		if(pSceneTouchEvent.isActionDown()){
			mTouchY = pSceneTouchEvent.getY();
		}else if(pSceneTouchEvent.isActionUp()){
			if(mTouchY < pSceneTouchEvent.getY())
			{
				onScrollDown();
			}else{
				onScrollUp();
			}
		}else {
			return false;
		}
		return true;
	}

	protected void onScrollUp() {
	}

	protected void onScrollDown(){}

	protected void onResetHighs(){}


	public interface IFieldFormatter{
		void formatTitle(Text titleText);
		void formatPrompt(Text promptText);
		/**
		 * Called for each filled row after its default text is set, with the shortened name and
		 * the parsed score.
		 */
		void formatRow(Text rowName, String nameString, Text rowScore, long score);
	}


	/**
	 * Inner class whose constructor attaches a translucent cover and a blinking waiting message to
	 * the enclosing HighScoreScene and turns off its background.
	 */
	public class WorkingScene
	{
		public WorkingScene (BulaGameActivity theApp, Font font,
				VertexBufferObjectManager vertexBufferObjectManager){

			Rectangle rect = new Rectangle(0, 0, mWidth, mHeight, vertexBufferObjectManager);
			rect.setColor(Color.BLACK);
			rect.setAlpha(0.5f);
			attachChild(rect);
			setBackgroundEnabled(false);
			Text waitingText = new Text(10, 0, font ,"Getting information from Server...", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);     
			waitingText.setPosition((mWidth - waitingText.getWidth())/2, mHeight - 100);
			waitingText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);                                  
			waitingText.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(1f, 1.0F, 0.3F), new AlphaModifier(1f, 0.3F, 1.0F))));
			// The black backing copies the text's position and size and is attached first so the
			// text draws over it.
			Rectangle rectback = new Rectangle(waitingText.getX(),  waitingText.getY(), waitingText.getWidth(), waitingText.getHeight(), vertexBufferObjectManager);
			rectback.setColor(Color.BLACK);
			attachChild(rectback);

			attachChild(waitingText);  

		}


	}


}
