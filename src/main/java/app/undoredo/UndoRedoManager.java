/*
 * Connects the editor activity to an UndoHistory. The save methods copy the background, the
 * current sticker or one text view into a state object and push it under the tag "bkg", "stkr" or
 * "txt". When the history hands a state back to onRestore, the tag picks the matching restore
 * method, which writes the snapshot into the activity's views. The restoring flag stays raised for
 * the whole of onRestore, and undo and redo skip the history call while it is set. Stickers are
 * matched in stickerView.bank by creationTime, and texts by index into textViews, textStickerTags
 * and stickerTextData.
 */
package app.undoredo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.TextStickerView;
import com.velritia.dorlaren.photoframeseditor.R;

import sticker.StickerItem;
import history.UndoHistory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UndoRedoManager implements UndoHistory.UndoListener
{
	EditImageActivity activity;
	UndoHistory history;
	/**
	 * Latest snapshot built by saveBackground; textState below is the same for saveText.
	 */
	BackgroundState backgroundState;
	TextState textState;

	/**
	 * True only while onRestore runs. Each restore catches its own exception, so the flag is reset
	 * even after a failed restore.
	 */
	public boolean restoring = false;

	public UndoRedoManager(EditImageActivity activity)
	{
		this.activity = activity;
		// The history gets this object as its listener, which is how onRestore and
		// updateUndoRedoButtons are reached.
		this.history = new UndoHistory(this);
	}


	/**
	 * Scales the saved bitmap to the saved canvas size, with both floats truncated to int, then
	 * installs it as the main bitmap.
	 */
	private void restoreBackground(BackgroundState state) throws Exception
	{
		Log.d("undoredo", "Background Setting");

		Bitmap bitmap = activity.scaleBitmap(state.getBitmap(), (int)state.getWidth(), (int)state.getHeight());
		activity.setMainBitmap(bitmap, false);
	}

	/**
	 * Looks for the bank item whose creationTime equals the saved identifier. A found item is
	 * deleted when the snapshot is flagged removed or added; otherwise it is put back to the saved
	 * frame and angle. A missing item is added again from the saved bitmap. Afterwards no sticker
	 * is left selected.
	 */
	private void restoreSticker(StickerState state) throws Exception
	{
		Integer foundKey = -1;
		boolean found = false;

		Log.d("undoredo", "Sticker Setting");

		if (state == null)
		{
			Log.d("undoredo", "empty...............");
		}

		RectF rect = new RectF(state.getLeft(), state.getTop(), state.getRight(), state.getBottom());

		Long identifier = state.getIdentifier();
		Bitmap bitmapUnderMatrix = state.getBitmap();

		// Stops at the first match and makes it the current sticker; with no match foundKey stays
		// -1 and the re-add branch runs.
		for (Integer key : activity.stickerView.bank.keySet())
		{
			StickerItem item = activity.stickerView.bank.get(key);
			if (identifier == item.creationTime)
			{
				found = true;
				activity.stickerView.currentstickerItem = item;
				foundKey = key;
				break;
			}
		}

		if (found)
		{
			if (state.isRemoved() || state.isAdded())
			{
				// Simple, just remove from stickers list
				activity.stickerView.bank.remove(foundKey);
			}
			else
			{

				// Size comes from the saved frame's width and height and position from its left
				// and top, e.g. a frame of 10,20,110,70 gives resize(100, 50) then move(10, 20).
				activity.stickerView.currentstickerItem.initLayout();
				activity.stickerView.currentstickerItem.resize(rect.width(), rect.height());
				activity.stickerView.currentstickerItem.move(rect.left, rect.top);
				activity.stickerView.invalidate();
				activity.stickerView.currentstickerItem.setRotation(state.getAngle());
				applyShape(state);
			}

		}
		else
		{


			// we need to readd it
			if (state.isShape())
			{

				// Shapes are added with the second flag true and then get their mask and fill back
				// from applyShape; plain stickers get only the saved bitmap.
				activity.stickerView.addSticker(bitmapUnderMatrix, true, true);
				applyShape(state);
				// The key is read after addSticker, so it pairs the newly added item's top id with
				// the saved key.
				activity.stickerTags.add(activity.stickerView.getTopid() + ";" + state.getStickerKey());

			}
			else
			{
				activity.stickerView.addSticker(bitmapUnderMatrix, false, true);
			}


			// These lines work on currentstickerItem as the sticker just added. Giving it the
			// saved identifier lets a later undo or redo of the same sticker find it in the bank.
			activity.stickerView.currentstickerItem.resize(rect.width(), rect.height());
			activity.stickerView.currentstickerItem.move(rect.left, rect.top);
			activity.stickerView.currentstickerItem.creationTime = identifier;
			activity.stickerView.invalidate();
			activity.stickerView.currentstickerItem.setRotation(state.getAngle());
		}

		// After stickers are restored we need to turn off the selectionrectangle
		for (Integer key : activity.stickerView.bank.keySet())
		{
			StickerItem item = activity.stickerView.bank.get(key);
			item.selected = false;
		}
		activity.stickerView.invalidate();

	}

	/**
	 * Scales the text size so the given line fills maxWidth: the paint's current size times
	 * maxWidth over the line's measured width. For example, size 40, a measured width of 200 and
	 * maxWidth 300 give 60. The result goes to the view, not to the paint.
	 */
	private static void fitTextSize(Paint paint, float maxWidth, String text, TextStickerView view)
	{
		float maxTextSize = paint.getTextSize();
		paint.setTextSize(maxTextSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		float width = bounds.width();
		float size = 0;



			size = (maxTextSize * maxWidth) / width;
			 view.setTextSize(size);


	}
	/**
	 * Either rebuilds the text view at the saved index from every saved attribute, places it and
	 * takes it out of removedIndices, or hands the view's text to selectTextSticker. The second
	 * path runs when the snapshot is flagged existing and the view still has text.
	 */
	private void restoreText(TextState state) throws Exception
	{
		Log.d("undoredo", "Text Setting");

		float rotation;
		String colorCode;
		rotation = state.getRotation();
		// Only the low 24 bits are kept as six hex digits, so the colour parsed below is opaque
		// whatever the saved alpha.
		String colorHex = String.format("%06X", (0xFFFFFF & state.getTextColor()));
		colorCode = "#" + colorHex;
		float shadowRadius = state.getShadowRadius();
		Paint.Align align = Paint.Align.LEFT;

		String text = state.getText();
		final String fontPath = state.getFontPath();
		float left;
		float top;
		int style;
		final String fillType = state.getFillTypeText();
		final String fillValue = state.getFillValueText().replace("#","");
		left = state.getLeft();
		top = state.getTop();
		int savedStyle = state.getStyle();
		boolean bold = false;
		boolean italic = false;
		boolean underline = false;
		int alignment = state.getAlign();
		// Typeface has no underline, so codes 3, 5, 6 and 7 set the underline flag and reuse the
		// normal, bold, italic and bold italic styles.
		switch (savedStyle)
		{
			case 0:
				style = Typeface.NORMAL;
				break;
			case 1:
				style = Typeface.BOLD;
				bold = true;
				break;
			case 2:
				style = Typeface.ITALIC;
				italic = true;
				break;
			case 3:
				italic = false;
				bold = false;
				style = Typeface.NORMAL;
				underline = true;
				break;
			case 4:
				style = Typeface.BOLD_ITALIC;
				bold = true;
				italic = true;
				break;
			case 5:
				bold = true;
				style = Typeface.BOLD;
				underline = true;
				break;
			case 6:
				style = Typeface.ITALIC;
				italic = true;
				underline = true;
				break;
			case 7:
				style = Typeface.BOLD_ITALIC;
				bold = true;
				italic = true;
				underline = true;
				break;
			default:
				// unknown styles are passed through unchanged
				style = savedStyle;
				break;
		}
		switch (alignment)
		{
			case 1:
				align = Paint.Align.LEFT;
				break;
			case 2:
				align = Paint.Align.CENTER;
				break;
			case 3:
				align = Paint.Align.RIGHT;
				break;
		}

		// Moves the activity's selection to the restored text as well as choosing the view to
		// write to.
		activity.selectedIndex = state.getIndex();
		if (!state.isExisting() || activity.textViews[activity.selectedIndex].currentText.equals(""))
		{
			activity.textViews[activity.selectedIndex].setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			activity.textViews[activity.selectedIndex].setIdentifier(activity.selectedIndex);

			activity.textViews[activity.selectedIndex].setFontpath(fontPath);
			TextView textInput = activity.findViewById(R.id.text_input);
			// The typeface is built on the text_input view and read back from it, so the text view
			// receives the font with the chosen style applied.
			textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontPath), style);
			activity.textViews[activity.selectedIndex].setfontstyle(textInput.getTypeface());
			activity.textViews[activity.selectedIndex].rotateDegree = rotation;
			if (state.isVisible())
			{
				activity.textViews[activity.selectedIndex].applyTextColor(Color.parseColor(colorCode), true);
			}
			else
			{
				activity.textViews[activity.selectedIndex].applyTextColor(Color.parseColor(colorCode), false);
			}
			if (fillType.equals("c"))
			{
				activity.textViews[activity.selectedIndex].setText_fill_type("c");
				activity.textViews[activity.selectedIndex].setText_fill(fillValue + "");
				// For a colour fill, this text colour is set after applyTextColor, so it is the
				// colour that stays.
				activity.textViews[activity.selectedIndex].setTextColor(Color.parseColor("#" + fillValue));

			}
			else if (fillType.equals("i"))
			{

				// The fill value is a drawable name, looked up in this app's package; the shader
				// clamps the image at its edges instead of tiling it.
				int drawableId = this.activity.getResources().getIdentifier(fillValue, "drawable", activity.getPackageName());
				Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
				BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				activity.textViews[activity.selectedIndex].setTextTexture(shader);
				activity.textViews[activity.selectedIndex].setText_fill_type("i");
				activity.textViews[activity.selectedIndex].setText_fill(fillValue);

			}
            if (shadowRadius > 0)
		    {
			   activity.textViews[activity.selectedIndex].setShadow(shadowRadius, state.getShadowDx(), state.getShadowDy(), Color.BLACK,true);
		    }
		    else
		   {
			   activity.textViews[activity.selectedIndex].setShadow(shadowRadius, state.getShadowDx(), state.getShadowDy(), Color.BLACK,false);
		    }


			activity.addTextFragment.currentSticker = activity.textViews[activity.selectedIndex];

			activity.textViews[activity.selectedIndex].setalignment(align);


			// toggleUnderline flips the current state, so it is called only when that state
			// differs from the saved one.
			if (underline != activity.textViews[activity.selectedIndex].isUnderlined())
			{
				activity.textViews[activity.selectedIndex].toggleUnderline();
			}
			activity.textViews[activity.selectedIndex].setunderlineCheck(underline);
			activity.textViews[activity.selectedIndex].setbold(bold);
			activity.textViews[activity.selectedIndex].setitelic(italic);

			boolean backgroundSet = state.isBackground();
			if (backgroundSet)
			{

				String bgType = state.getBgType();
				if (bgType.equals("c"))
				{
					activity.textViews[activity.selectedIndex].setBg_img(false);
					activity.textViews[activity.selectedIndex].setBgColorChk(true);
					activity.textViews[activity.selectedIndex].setsolidcolorenable(true);
					String bgColorHex = String.format("%06X", (0xFFFFFF & state.getBgColor()));
					activity.textViews[activity.selectedIndex].bgColor = Color.parseColor("#" + bgColorHex);
					activity.textViews[activity.selectedIndex].setTxtbgRadiusProgress(state.getRadius());
					// The alpha slider from 0 to 100 maps inversely onto 255 to 0, e.g. 40 gives
					// 255 - 102 = 153.
					activity.textViews[activity.selectedIndex].bgAlpha = 255 - ((Math.round(state.getAlphaProgress()) * 255) / 100);
					activity.textViews[activity.selectedIndex].setTxtbgAlphaProgress(state.getAlphaProgress());
					// Padding comes from the sliders: vertical is half the rounded progress and
					// horizontal is half plus 20, so 60 gives 30 and 50.
					activity.textViews[activity.selectedIndex].setVrPadding((Math.round(state.getVrProgress()) * 50) / 100);
					activity.textViews[activity.selectedIndex].setTxtbgVrProgress(state.getVrProgress());
					activity.textViews[activity.selectedIndex].setHrPadding((Math.round(state.getHrProgress()) * 50) / 100 + 20);
					activity.textViews[activity.selectedIndex].setTxtbgHrProgress(state.getHrProgress());
					activity.textViews[activity.selectedIndex].applyColorBackground(activity.textViews[activity.selectedIndex].bgColor, activity.textViews[activity.selectedIndex].getTxtbgRadiusProgress(), activity.textViews[activity.selectedIndex].bgAlpha);
				}
				else if (bgType.equals("i"))
				{
					activity.textViews[activity.selectedIndex].setBgColorChk(false);
					activity.textViews[activity.selectedIndex].setBg_img(true);
					activity.textViews[activity.selectedIndex].setTxtbgRadiusProgress(state.getRadius());
					activity.textViews[activity.selectedIndex].radiusX = activity.textViews[activity.selectedIndex].getTxtbgRadiusProgress();
					activity.textViews[activity.selectedIndex].radiusY = activity.textViews[activity.selectedIndex].getTxtbgRadiusProgress();
					activity.textViews[activity.selectedIndex].bgAlpha = 255 - ((Math.round(state.getAlphaProgress()) * 255) / 100);
					activity.textViews[activity.selectedIndex].setTxtbgAlphaProgress(state.getAlphaProgress());
					activity.textViews[activity.selectedIndex].setVrPadding((Math.round(state.getVrProgress()) * 50) / 100);
					activity.textViews[activity.selectedIndex].setTxtbgVrProgress(state.getVrProgress());
					activity.textViews[activity.selectedIndex].setHrPadding((Math.round(state.getHrProgress()) * 50) / 100 + 20);
					activity.textViews[activity.selectedIndex].setTxtbgHrProgress(state.getHrProgress());
					// For image backgrounds the saved bgColor carries the bgImage value.
					activity.textViews[activity.selectedIndex].bgImage = state.getBgColor();
					activity.textViews[activity.selectedIndex].applyImageBackground(activity.textViews[activity.selectedIndex].bgImage, activity.textViews[activity.selectedIndex].bgAlpha);
					activity.textViews[activity.selectedIndex].setbgimgenable(true);
				}
			}
			else
			{
				activity.textViews[activity.selectedIndex].setsolidcolorenable(false);
				activity.textViews[activity.selectedIndex].setbgimgenable(false);
			}
			// The same trimmed text goes to the view, textStickerTags and stickerTextData so the three
			// stay in step.
			text = text.trim();

			activity.textViews[activity.selectedIndex].setText(text);
			activity.textStickerTags.set(activity.selectedIndex, "" + text);
			activity.stickerTextData.get(activity.selectedIndex).setText("" + text);
			activity.textViews[activity.selectedIndex].scale = 1.0f;

			// The saved text rect's width is the target. Fitting uses the line with the most
			// characters, which is not always the widest line when drawn.
			RectF rect = state.getRect();
			float width = rect.width();

			TextPaint paint = activity.textViews[activity.selectedIndex].textPaint;
			String currentText = activity.textViews[activity.selectedIndex].currentText;
			String line = longestLine(currentText);
			fitTextSize(paint, width, line , activity.textViews[activity.selectedIndex]);
		}
		else
		{
			// An existing, non-empty text is handed back to the activity's editor
			TextStickerView existingView = activity.textViews[activity.selectedIndex];
			// Returns before the position and visibility steps, so this method does not move or
			// show the view on this path.
			activity.selectTextSticker(existingView.currentText, existingView.getIdentifier());
			return;
		}
		// Left and top are truncated to int here, e.g. 12.8 becomes 12.
		activity.textViews[activity.selectedIndex].setPosition((int) left, (int) top, true);
		activity.textViews[activity.selectedIndex].setVisibility(View.VISIBLE);
		activity.textViews[activity.selectedIndex].invalidate();
		activity.textViews[activity.selectedIndex].setVisibility(View.VISIBLE);
		// A text brought back by undo is no longer removed, so the save writes it again.
		activity.removedIndices.remove(Integer.valueOf(activity.selectedIndex));


	}
	/**
	 * Runs for shapes only: puts the saved mask and fill back on the current sticker. A "c" fill
	 * is tinted with the saved hex colour. Otherwise the mask and fill are composed with the saved
	 * bitmap, and that image is stored in the colour-hex slot as PNG in Base64 without padding.
	 */
	private void applyShape(StickerState state)
	{
		if (state.isShape())
		{
			activity.stickerView.currentstickerItem.setPreviewBitmap(state.getMask());
			activity.stickerView.currentstickerItem.setStickerBitmap(state.getFill());

			if (state.getFillType().equals("c"))
			{
				if (activity.stickerView.currentstickerItem.getFillValue() != state.getFillValue())
				{
					Log.d("redoundo", "setting shape color");
					activity.stickerView.currentstickerItem.renderedBitmap = activity.applyColorFilterWithOverlay(state.getMask(), state.getFill(), Color.parseColor("#" + state.getFillValue()), Boolean.FALSE);
					activity.stickerView.currentstickerItem.setKind("c");
					activity.stickerView.currentstickerItem.setColorHex(state.getFillValue());
				}
			}
			else
			{
				if (activity.stickerView.currentstickerItem.renderedBitmap != state.getBitmap())
				{
					Log.d("redoundo", "setting shape image");
					Bitmap bitmap = activity.composeShapeMask(state.getBitmap(), state.getMask(), state.getFill());
					activity.stickerView.currentstickerItem.renderedBitmap = bitmap;
					activity.stickerView.currentstickerItem.originalBitmap = state.getMask();
					activity.stickerView.currentstickerItem.setKind("i");

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value of 100 does not change the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] byteArray = baos.toByteArray();

					activity.stickerView.currentstickerItem.setColorHex(Base64.encodeToString(byteArray, Base64.NO_PADDING));
				}
			}
		}
	}
	/**
	 * A tag other than "bkg", "txt" or "stkr" restores nothing. Each restore's exceptions,
	 * including a state of the wrong type, are printed and swallowed, so a failing restore can
	 * leave part of its changes applied.
	 */
	@Override
	public void onRestore(String tag, Object state)
	{
		restoring = true;

		switch (tag)
		{
			case "bkg":
				try
				{
					restoreBackground((BackgroundState) state);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				break;
			case "txt":
				try
				{
					restoreText((TextState) state);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				break;
			case "stkr":
				try
				{
					restoreSticker((StickerState) state);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				break;
		}

		restoring = false;
	}

	@Override
	public void updateUndoRedoButtons(boolean canUndo, boolean canRedo)
	{
		// Available actions show at full opacity; unavailable ones are dimmed to 0.4 and disabled.
		activity.undoButton.setAlpha(canUndo ? 1.0f : 0.4f);
		activity.redoButton.setAlpha(canRedo ? 1.0f : 0.4f);
		activity.undoButton.setEnabled(canUndo);
		activity.redoButton.setEnabled(canRedo);
	}

	public void saveBackground()
	{
		Log.d("undoredo", "adding background found");
		backgroundState = new BackgroundState();
		backgroundState.setBitmap(Bitmap.createBitmap(activity.mainBitmap));
		// The canvas size is saved with the image so restoreBackground can scale it back to that
		// size.
		backgroundState.setWidth(activity.canvasWidth);
		backgroundState.setHeight(activity.canvasHeight);
		history.push("bkg", backgroundState);
	}

	/**
	 * Snapshots currentstickerItem, which must be set. removed and added are stored as given and
	 * make restoreSticker delete the sticker when this snapshot comes back. Shape data and the
	 * selected flag are stored only for shapes.
	 */
	public void saveSticker(boolean removed, boolean added, boolean selected)
	{
		StickerState stickerState = new StickerState();
		stickerState.setBitmap(activity.stickerView.currentstickerItem.renderedBitmap);

		stickerState.setLeft(activity.stickerView.currentstickerItem.frame.left);
		stickerState.setTop(activity.stickerView.currentstickerItem.frame.top);
		stickerState.setRight(activity.stickerView.currentstickerItem.frame.right);
		stickerState.setBottom(activity.stickerView.currentstickerItem.frame.bottom);
		stickerState.setAngle(activity.stickerView.currentstickerItem.getRotation());
		stickerState.setIdentifier(activity.stickerView.currentstickerItem.creationTime);
		stickerState.setRemoved(removed);
		stickerState.setAdded(added);

		if (activity.stickerView.currentstickerItem.isShape)
		{
			Log.d("undoredo", "adding shape found");
			stickerState.setShape(true);
			stickerState.setStickerKey(activity.stickerView.currentstickerItem.getTag());
			stickerState.setSelected(selected);
			stickerState.setFillType(activity.stickerView.currentstickerItem.getKind());
			stickerState.setMask(activity.stickerView.currentstickerItem.getPreviewBitmap());
			stickerState.setFill(activity.stickerView.currentstickerItem.getStickerBitmap());
			
			// The fill value is saved only for colour fills; image shapes are rebuilt from the
			// saved bitmap instead.
			if (activity.stickerView.currentstickerItem.getKind().equals("c"))
			{
				stickerState.setFillValue(activity.stickerView.currentstickerItem.getFillValue());
			}
			
			
		}
		else
		{
			Log.d("undoredo", "adding sticker found");
		}

		history.push("stkr", stickerState);
	}

	/**
	 * Each loaded text's first snapshot, which undoing its first change goes back to.
	 */
	public void saveLoadedTexts()
	{
		// saveText reads activity.selectedIndex, so the loop steps that field itself from 0 to
		// textStickerCount - 1 and puts the caller's selection back afterwards.
		int selected = activity.selectedIndex;
		for (activity.selectedIndex = 0; activity.selectedIndex < activity.textStickerCount; activity.selectedIndex++)
		{
			// Passing false makes each of these snapshots rebuild the view on restore rather than
			// hand it to selectTextSticker.
			saveText(false);
		}
		activity.selectedIndex = selected;
	}

	/**
	 * Snapshots the text view at the current selectedIndex.
	 */
	public void saveText(boolean existing)
	{
		Log.d("undoredo", "Text Adding");
		textState = new TextState();
		TextStickerView view = activity.textViews[activity.selectedIndex];
		
		textState.setIndex(activity.selectedIndex);
		textState.setText(view.getmText());
		textState.setFillTypeText(view.getText_fill_type());
		textState.setFillValueText(view.getText_fill());
		textState.setVisible(view.isTextColorEnabled());
		textState.setTextColor(view.textPaint.getColor());
		textState.setFontPath(view.getFontpath());
		textState.setStyle(view.getStyle());
		textState.setTextSize(view.getpaint().getTextSize());
		textState.setExisting(existing);

		// A new RectF copies the rect, so later changes to the view's rect do not alter the
		// snapshot.
		textState.setRect(new RectF(view.getTextRect()));


		textState.setRotation(view.getmRotateAngle());
		textState.setTop(view.getTop_value());
		textState.setLeft(view.getLeft_value());
		textState.setAlign(view.getAlign());
		textState.setShadowRadius(view.getShadowRadius());
		textState.setShadowDx(view.getShadowDx());
		textState.setShadowDy(view.getShadowDy());


		// The background counts as set only when exactly one of solid colour and image is enabled;
		// with both enabled no branch runs and background stays false.
		if (view.isSolidColorEnabled() && !view.isBgImageEnabled())
		{
			textState.setBackground(true);
			textState.setBgType("c");
			textState.setBgColor(view.bgColor);
			textState.setRadius(view.getTxtbgRadiusProgress());
			textState.setAlphaProgress(view.getTxtbgAlphaProgress());
			textState.setHrProgress(view.getTxtbgHrProgress());
			textState.setVrProgress(view.getTxtbgVrProgress());

		}
		else if ((!view.isSolidColorEnabled() && view.isBgImageEnabled()))
		{
			textState.setBackground(true);
			textState.setBgType("i");
			// The image background value travels in the bgColor field; restoreText reads it back
			// into bgImage.
			textState.setBgColor(view.bgImage);
			textState.setRadius(view.getTxtbgRadiusProgress());
			textState.setAlphaProgress(view.getTxtbgAlphaProgress());
			textState.setHrProgress(view.getTxtbgHrProgress());
			textState.setVrProgress(view.getTxtbgVrProgress());
		}
		else if ((!view.isSolidColorEnabled() && !view.isBgImageEnabled()))
		{
			textState.setBackground(false);
		}

		history.push("txt", textState);
	}

	public void clear()
	{
		Log.d("undoredo", "clear");
		history.clear();
	}


	/**
	 * Returns the line with the most characters, splitting on newlines. For example, lines ab, cde
	 * and fg give cde, and an empty string gives an empty line.
	 */
	public String longestLine(String text)
	{
		String biggest = null;

		List<String> allLines = new ArrayList<String>();
		allLines.clear();
		String[] lines = text.split("\n");
		for (String line : lines)
		{
			allLines.add(line);
		}
		int previous = 0;
		int counter = previous; //contains the index of the line which has the most of chars
		// Strict greater-than means a later line of equal length never replaces the current best,
		// so ties keep the earliest line.
		for (int i = previous; i < allLines.size(); i++)
		{
			String compare = allLines.get(counter);
			if (allLines.get(i).length() > compare.length())
			{
				counter = i;
			}
		}
		biggest = allLines.get(counter);

		return biggest;
	}
	
	/**
	 * Ignored while a restore is running, so one restore cannot start another.
	 */
	public void undo()
	{
		if(!restoring)
		{
			history.undo();
		}
	}
	
	public void redo()
	{
		if(!restoring)
		{
			history.redo();
		}
		
		 // This runs even when the redo is ignored, making every sticker and the first
		 // textStickerTags.size() text views visible.
		 for (Integer key : activity.stickerView.bank.keySet()) {
        StickerItem item = activity.stickerView.bank.get(key);
        item.visible = true;
    }
	// Indexes textViews up to textStickerTags.size(), so the array must hold at least that many
	// views.
	for(int  i= 0; i < activity.textStickerTags.size(); i++)
	{
		activity.textViews[i].visible = true;
	}
		
	}
}
