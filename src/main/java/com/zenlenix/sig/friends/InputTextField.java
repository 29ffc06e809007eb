/*
 * Mirrors an Android EditText, looked up by id in the activity, into an AndEngine text entity. The
 * constructor calls bindEditText, which makes the view visible and attaches a watcher. While
 * inputEnabled is set, each edit copies the view's text into this entity, passing it through
 * GameUtils.wrapText with maxLength when masked. The watcher then sets textChanged and, if
 * fitToParent is set and a parent exists, enlarges the parent sprite and centres the text in it.
 * beginEditing focuses the view and shows the soft keyboard only when input is enabled, while
 * resetText restores pendingText and clears the changed flag.
 */
package com.zenlenix.sig.friends;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenlenix.sig.ew.utils.GameUtils;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class InputTextField extends ChangeableText {
  EditText editText;
  /**
   * Gates both the watcher's copying and the soft keyboard; it starts false, so edits are ignored
   * until setInputEnabled(true).
   */
  boolean inputEnabled = false;
  boolean fitToParent = true;
  boolean masked = false;
  int maxLength = 10;
  /**
   * Set by every accepted edit and cleared only by resetText, so callers can tell whether the user
   * typed since the last reset.
   */
  boolean textChanged = false;
  private String pendingText = "";
  private BaseGameActivity activity;
  private int editTextId;

  public InputTextField(final float pX, final float pY, final Font pFont,
      final String pText, final int pCharactersMaximum,
      BaseGameActivity activity, int editTextId) {
    super(pX, pY, pFont, pText, pCharactersMaximum);

    this.activity = activity;
    this.editTextId = editTextId;

    // Runs during construction, so the EditText with editTextId must already be in the activity's
    // layout; findViewById returns null otherwise and the call on it throws.
    bindEditText();
  }

  public String getPendingText() {
    return pendingText;
  }

  public void setPendingText(String pendingText) {
    this.pendingText = pendingText;
  }

  public boolean isTextChanged() {
    return textChanged;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public void setMasked(boolean masked) {
    this.masked = masked;
  }

  public void setFitToParent(boolean fitToParent) {
    this.fitToParent = fitToParent;
  }

  public void bindEditText() {
    ((EditText) (activity.findViewById(editTextId))).setVisibility(View.VISIBLE);
    editText = (EditText) activity.findViewById(editTextId);
    // Each call registers a new watcher without removing earlier ones.
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {}

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {}

      @Override
      public void afterTextChanged(Editable s) {

        // Edits made while input is disabled leave this text and textChanged untouched.
        if (inputEnabled) {

          if (masked) {
            String wrapText = GameUtils.wrapText(editText.getText().toString(),
                maxLength);
            setText(wrapText);
          } else {
            setText(editText.getText().toString());
          }

          textChanged = true;
          // fitInside casts the parent to BaseSprite, so this path requires the parent to be a
          // sprite.
          if (getParent() != null && fitToParent)

            fitInside((BaseSprite) getParent());
        }

      }
    });
  }

  public void resetText() {
    // Shows whatever setPendingText last stored, discarding the typed text.
    setText(getPendingText());
    textChanged = false;
  }

  public void hideEditText() {
    ((EditText) (activity.findViewById(editTextId))).setText("");
    ((EditText) (activity.findViewById(editTextId)))
        .setVisibility(View.INVISIBLE);
  }

  public void beginEditing() {

    // Copies the view's text as is, without masking and whether or not input is enabled.
    setText(editText.getText().toString());

    editText.requestFocus();

    if (inputEnabled) {
      InputMethodManager imm = (InputMethodManager) activity
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(editText, 0);

    }
  }

  public EditText getEditText() {
    return editText;
  }

  public void setInputEnabled(boolean inputEnabled) {
    this.inputEnabled = inputEnabled;
  }

  private void fitInside(BaseSprite parent) {

    float scalex = parent.getScaleX();
    float scaley = parent.getScaleY();

    float parentSx = parent.getWidthScaled();
    float parentSy = parent.getHeightScaled();

    float thisSx = this.getWidthScaled();
    float thisSy = this.getHeightScaled();

    // The parent only ever grows: its scale is multiplied by the ratio by which the text exceeds
    // it, e.g. parent 100 wide at scale 1 and text 150 wide gives scalex 1*150/100 = 1.5.
    if (thisSx > parentSx)
      scalex = scalex * thisSx / parentSx;
    if (thisSy > parentSy)
      scaley = scaley * thisSy / parentSy;

    parent.setScale(scalex, scaley);

    // Centres the text by half the leftover space; in the example the parent is now 150 wide, so
    // deltaX = (150-150)*0.5 = 0.
    float deltaX = (parent.getWidthScaled() - this.getWidthScaled()) * 0.5f;
    float deltaY = (parent.getHeightScaled() - this.getHeightScaled()) * 0.5f;

    this.setPosition(deltaX, deltaY);

  }

}
