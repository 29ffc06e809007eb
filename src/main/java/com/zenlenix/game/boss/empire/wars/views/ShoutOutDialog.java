/*
 * Shows a full-screen list of shout-out messages and lets the player refresh it, send a new
 * message, attack a listed sender or send that sender a friend request. Each load runs
 * ShoutOutLoader on a new thread and passes the result to showShoutOuts. showShoutOuts rebuilds
 * the rows on the UI thread and hides the progress bar; a load that throws only hides the bar.
 * Friend requests go through ShoutOutPostTask, which hides the same bar when it finishes. The
 * hosting activity is cast to EWMain for attacks and to clear its arrowActive flag.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.sig.engine.dto.SIGShoutOutDTO;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.NumberFormatter;
import com.zenlenix.sig.engine.social.ShoutOutLoader;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.BaseGameDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.config.UserNames;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ShoutOutDialog extends BaseGameDialog implements View.OnClickListener{

	/**
	 * Senders with this id get no fight or add buttons; it starts at 0 and nothing in this class
	 * changes it.
	 */
	int skipUserId  = 0;
	
	public ShoutOutDialog(SIGMainGameActivity activity,BaseGameDialog parent) {
		super(activity,parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		getWindow().setSoftInputMode(3);
		setContentView(R.layout.shoutout);
		findViewById(R.id.shoutout_refresh).setOnClickListener(this);
		findViewById(R.id.shout_arrow).setOnClickListener(this);
		findViewById(R.id.btn_shoutout).setOnClickListener(this);
		// Starts the first load once the views and listeners exist, so the list fills without a
		// tap on refresh.
		loadShoutOuts();
		
	}
	
	
	
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * Runs the loader on a new thread so the UI thread is not held while it works, then hands the
	 * list to showShoutOuts. On an exception it logs it and hides the progress bar on the UI
	 * thread, and any rows already shown stay.
	 */
	public void loadShoutOuts(){


		new Thread() {
			public void run() {
				try {

					final List<SIGShoutOutDTO> shoutOutDTOs = new ShoutOutLoader(activity).loadShoutOuts();
					showShoutOuts(shoutOutDTOs);
				} catch (final Exception e) {
					DebugLog.logException(e);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							findViewById(R.id.progress_bar).setVisibility(View.GONE);
						}  
					});
				}
			};



		}.start();
		
	}

	/**
	 * Callable from any thread, since all view work is posted to the UI thread. A non-null list
	 * clears the list view and adds one row per entry. An empty list leaves the view empty, and
	 * the bar is hidden in every case.
	 */
	public void showShoutOuts(final List<SIGShoutOutDTO> shoutOutDTOs) {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				LayoutInflater inflater = activity.getLayoutInflater();

				// ShoutOutLoader gives null for a failed load: the rows shown stay.
				if (shoutOutDTOs == null) {
					findViewById(R.id.progress_bar).setVisibility(View.GONE);
					return;
				}
				((LinearLayout)findViewById(R.id.ll_shoutout_list)).removeAllViews();
				for(int i = 0; i < shoutOutDTOs.size(); i++){
					final SIGShoutOutDTO tmp = shoutOutDTOs.get(i);
					// Inflated with no parent, so the row gets its layout params from addView
					// below.
					View element = (View) inflater.inflate(R.layout.shoutout_element, null);
					((TextView)element.findViewById(R.id.shoutout_message)).setText(tmp.getMessage());
					// If the avatar bitmap can't be read, the IOException is dropped and the row
					// keeps the image from its layout.
					try {
						((ImageView)element.findViewById(R.id.avatar)).setImageBitmap(activity.getTextureLoader().getBitmap(UserNames
								.userNameFor(tmp.getProfileId())));
					} catch (IOException e1) {
					}
					((TextView)element.findViewById(R.id.shoutou_time)).setText((NumberFormatter.formatTime(Float.valueOf(tmp.getTime()).intValue())));
					((TextView) element.findViewById(R.id.sender_name)).setText(tmp.getName());

					// no fight or add buttons for the own shout-outs and the skipped user
					if(tmp.getUserId() != activity.getGameHud().getUserInfo().getId() && tmp.getUserId()!= skipUserId)
					{
						((Button)element.findViewById(R.id.fight)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The current user id is read again from the HUD at tap time
								// before the attack request is started for this sender.
								if(activity.getGameHud().getUserInfo().getId() != tmp.getUserId()){
									dismiss();
									((EWMain)activity).arrowActive =false;
									((EWMain)activity).runServerTask(false, tmp.getUserId(), false);
								}
							}
						});
						((Button)element.findViewById(R.id.btn_add)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Shown here and hidden by ShoutOutPostTask when its result
								// arrives.
								findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
								HashMap<java.lang.String, java.lang.String> params = new HashMap<String, String>();
								params.put("pageName", EngineSettings.addFriendUrl);
								params.put("name", tmp.getName());
								// Concatenating with "" turns the numeric id into the String the
								// map needs.
								params.put("userId", activity.getGameHud().getUserInfo().getId()+ "");
								// The task sends only params[0], so the map is wrapped in a
								// one-element array.
								new ShoutOutPostTask(ShoutOutDialog.this).execute(new HashMap[]{params});
							}
						});
					}else{
						element.findViewById(R.id.fight).setVisibility(View.GONE);
						element.findViewById(R.id.btn_add).setVisibility(View.GONE);
					}
					
					((LinearLayout)findViewById(R.id.ll_shoutout_list)).addView(element);


				}
				findViewById(R.id.progress_bar).setVisibility(View.GONE);
			}
		});



	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shoutout_refresh:


			// Shown before the thread starts; showShoutOuts or the catch block hides it again.
			findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

			new Thread() {
				public void run() {
					try {

						final List<SIGShoutOutDTO> shoutOutDTOs = new ShoutOutLoader(activity).loadShoutOuts();
						showShoutOuts(shoutOutDTOs);
					} catch (final Exception e) {
						e.printStackTrace();
						activity.runOnUiThread(new Runnable() {
							public void run() {
								findViewById(R.id.progress_bar).setVisibility(View.GONE);
							}  
						});
					}
				};



			}.start();

			break;

		case R.id.btn_shoutout:

			// Read into a final local so the thread uses the text as typed, even though the field
			// is cleared right after starting it.
			final String text = ((EditText)findViewById(R.id.shoutout_text)).getText().toString();


			// Only an exact empty string is skipped; a message of spaces still goes to the loader.
			if(!text.equals("")){
				findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
				new Thread() {
					public void run() {
						try {

							// Passes the current user id and the typed text to the loader; the
							// list it returns replaces the rows, as a refresh does.
							final List<SIGShoutOutDTO> shoutOutDTOs = new ShoutOutLoader(activity).loadShoutOutsForUser(activity.getGameHud().getUserInfo().getId() ,text);
							showShoutOuts(shoutOutDTOs);
						} catch (final Exception e) {
							e.printStackTrace();
							activity.runOnUiThread(new Runnable() {
								public void run() {
									findViewById(R.id.progress_bar).setVisibility(View.GONE);
								}  
							});
						}
					};



				}.start();
			}
			((EditText)findViewById(R.id.shoutout_text)).setText("");
			break;

		// Closes the dialog and clears the activity's arrowActive flag.
		case R.id.shout_arrow:
			dismiss(); 
			((EWMain)activity).arrowActive =false;
			break;

		default:
			break;
		}
	}

	/**
	 * Passes every touch on the dialog to the activity's own handler and returns its result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return activity.onTouchEvent(event);
	}

}
