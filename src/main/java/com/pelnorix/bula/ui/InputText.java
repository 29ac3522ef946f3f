/*
 * A tappable AndEngine button that shows a value as a child Text and, when clicked, opens an
 * Android dialog to edit it. The click handler calls showTextInput, which builds the dialog on the
 * UI thread prefilled with mDefault. OK stores the entry back in mDefault and then either hands it
 * to the listener or displays it through setText; Cancel only notifies the listener. setText keeps
 * the raw value in mValue but shows asterisks when password mode is on, and that mode also
 * switches the dialog's field to a password input.
 */
package com.pelnorix.bula.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class InputText extends ButtonSprite implements ButtonSprite.OnClickListener {
	
	/**
	 * Called with ok true and the entered text on OK, or with an empty string and ok false on
	 * Cancel; when a listener is set, it replaces the automatic setText on OK.
	 */
	public interface OnTextChangeListener {
		public void onChange(final InputText pInputText, final String text, final boolean ok);
	}

	private final Text mText;
	private BaseGameActivity mContext;
	private String mMessage;
	private String mTitle;
	private String mValue;
	private String mDefault;
	private OnTextChangeListener mOnTextChangeListener;
	private boolean mIsPassword;
	private boolean mCenter = false;

	public InputText(final float pX, final float pY, final String sDefault, final String title, final String message,
			final TiledTextureRegion pButtonTextureRegion, final Font pFont, final int valueX, final int valueY,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final BaseGameActivity context, final OnTextChangeListener pOnTextChangeListener) {
		super(pX, pY, pButtonTextureRegion, pVertexBufferObjectManager);
		this.mDefault = sDefault;
		this.mMessage = message;
		this.mTitle = title;
		this.mContext = context;
		// The Text starts empty with room for 256 characters, and getText returns null until
		// setText is first called.
		mText = new Text(valueX, valueY, pFont, "", 256, pVertexBufferObjectManager);
		// A valueX of -1, which both shorter constructors pass, turns on centring, so each setText
		// moves the Text to this button's position.
		if (valueX == -1) mCenter = true;
		this.mOnTextChangeListener = pOnTextChangeListener;
		this.attachChild(mText);
		this.setOnClickListener(this);
	}

	public InputText(final float pX, final float pY, final String sDefault, final String title, final String message,
			final TiledTextureRegion pButtonTextureRegion, final Font pFont,
			final VertexBufferObjectManager pVertexBufferObjectManager, final BaseGameActivity context) {
		// Passes -1 for both text coordinates and no listener, so OK writes the entry straight
		// through setText.
		this(pX, pY, sDefault, title, message, pButtonTextureRegion,pFont, -1, -1, pVertexBufferObjectManager, context, null);
	}

	public InputText(final float pX, final float pY, final String sDefault, final String title, final String message,
			final TiledTextureRegion pButtonTextureRegion, final Font pFont,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final BaseGameActivity context, final OnTextChangeListener pOnTextChangeListener) {
		this(pX, pY, sDefault, title, message, pButtonTextureRegion,pFont, -1, -1, pVertexBufferObjectManager, context, pOnTextChangeListener);
	}

	public String getText() {
		return this.mValue;
	}
	
	public boolean isPassword() {
		return this.mIsPassword;
	}
	
	public void setTextVisible(final boolean isVisible) {
		this.mText.setVisible(isVisible);
	}

	@Override
	public void onClick(ButtonSprite pInputText, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		this.showTextInput();
	}
	
	public void setPassword(final boolean isPassword) {
		this.mIsPassword = isPassword;
	}

	public void setText(final String text) 
	{
		this.mValue = text;
		String mask = text;
		// Example: "abc" builds the pattern "%03d", formats 0 as "000" and shows "***"; empty text
		// skips the mask and shows nothing.
		if (this.isPassword() && text.length() > 0) {
			mask = String.format("%0" + text.length() + "d", 0).replace("0", "*");
		}
		this.mText.setText(mask);
		
		if (this.mCenter) {
			this.mText.setPosition(this);
		}
	}

	public void showTextInput() {
		// The dialog and EditText are Android views, so they are built on the activity's UI thread
		// rather than on the thread that delivers the touch.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

				alert.setTitle(mTitle);
				alert.setMessage(mMessage);

				// Set an EditText view to get user input
				final EditText editText = new EditText(mContext);
				editText.setTextSize(20);
				editText.setText(mDefault);
				editText.setGravity(Gravity.CENTER_HORIZONTAL);
				if (isPassword()) {
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				alert.setView(editText);

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Saving the entry as the new default makes the next dialog open with it
						// prefilled.
						mDefault = editText.getText().toString();
						if (mOnTextChangeListener != null) {
						    mOnTextChangeListener.onChange(InputText.this, editText.getText().toString(), true);
						} else {
							setText(mDefault);
						}
					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int whichButton) {
						if (mOnTextChangeListener != null) {
							mOnTextChangeListener.onChange(InputText.this, "", false);
						}
					}
				});
				
				AlertDialog dialog = alert.create();

				// Focus and the soft keyboard are requested only once the dialog is on screen and
				// its EditText is attached.
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						editText.requestFocus();	
						InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
					}
				});
				dialog.show();
			}
		});
	}
	
	public void setDefault(String sDefault) {
		this.mDefault = sDefault;
	}
	
	public String getDefault() {
		return this.mDefault;
	}
}
