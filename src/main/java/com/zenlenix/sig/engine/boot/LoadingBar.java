/*
 * Drives the boot loading screen: a progress bar and percentage text sized from the display, plus
 * a frame animation. The static EngineSettings.offset holds the shown percentage; resetLoading
 * sets it to 10, onSceneLoaded to 50 and finishLoading to 100. From onSceneLoaded,
 * scheduleProgressUpdate and updateProgress call each other every 500 ms, raising offset by one
 * and widening the bar. initScreenWidth has to run before findViews, and findViews before any
 * method that touches the views.
 */
package com.zenlenix.sig.engine.boot;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.sig.engine.ImageIds;
import com.zenlenix.sig.engine.ViewIds;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.Timer;

public class LoadingBar {	
	
	
	private boolean enabled = true;
	/**
	 * Default used until initScreenWidth reads the display; findViews sets the bar to 4% of this
	 * width, e.g. 720 gives 28 px.
	 */
	private float screenWidth = 720f;
	
	TextView loadingText = null;
	TextView statusText = null;
	ImageView progressBar = null;
	ImageView animationView = null;
	RelativeLayout container = null;
	private Timer timer = null;
	
	
	/**
	 * Replaced by the container's measured width in onSceneLoaded; every later bar width is a
	 * fraction of it.
	 */
	int containerWidth = 300;
	int barOffset = 2;
	
	float fillRatio = .83f;
	float progressStep = .0095f;
	private float restRatio = .3f;
	protected SIGMainGameActivity activity;
	
		
	public LoadingBar(SIGMainGameActivity activity){
		this.activity = activity;
		
	}	
	
	
	

	public ImageView getAnimationView() {
		return animationView;
	}




	public RelativeLayout getContainer() {
		return container;
	}




	public void initScreenWidth() {
		
		EngineSettings.offset = 0;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		
	}
	
	public void findViews() {
		if(enabled){
			
			loadingText = (TextView) activity.findViewById(ViewIds.loadingTextId);
			loadingText.setTypeface(null, Typeface.BOLD);
			statusText = (TextView) activity.findViewById(ViewIds.statusTextId);
			progressBar = (ImageView) activity.findViewById(ViewIds.progressBarId);
			progressBar.getLayoutParams().width = (int) (screenWidth *.04f);
			animationView = (ImageView) activity.findViewById(ViewIds.animationViewId);
			animationView.setVisibility(View.GONE);
			container = (RelativeLayout) activity.findViewById(ViewIds.containerId);
		}
	}

	
	public void startAnimation() {
		
		if(enabled){
			
			try {
				// The background is read after setBackgroundResource replaces it, so the drawable
				// started below is the one shown. A background that is not an AnimationDrawable
				// throws here and is ignored.
				animationView.setBackgroundResource(ImageIds.secondImageId);
				AnimationDrawable frameAnimation = (AnimationDrawable) animationView.getBackground();
				
				if (activity.resumeLoadingAnimation) {
					activity.runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							container.setVisibility(View.GONE);
							animationView.setVisibility(View.VISIBLE);
						}
					});
		
					frameAnimation.start();
				}	
			} catch (Exception e) {
				// animation failures are ignored
			}
		}
	}

	public void stopAnimation() {
		
		if(enabled){
			try {
				// The current drawable is captured before the background is replaced, so the
				// drawable stopped is the one that was running.
				AnimationDrawable frameAnimation = (AnimationDrawable) animationView.getBackground();
				animationView.setBackgroundResource(ImageIds.secondImageId);
				frameAnimation.stop();
			} catch (Exception e) {
				// animation failures are ignored
			}
		}
		
	}

	public void finishLoading() {
		
		if(enabled){
			EngineSettings.offset = 100;
			loadingText.setText("Loading Complete.");
			
			DebugLog.logError("widht "+containerWidth);
			progressBar.getLayoutParams().width = (int) (containerWidth * fillRatio);
		}
	
	}

	public void resetLoading() {
		if(enabled){
			EngineSettings.offset = 10;
			loadingText.setText("Loading  "+String.valueOf(EngineSettings.offset).toString()+" %");
			
			DebugLog.logError("rest bar"+EngineSettings.offset );
			progressBar.getLayoutParams().width = (int) (containerWidth * restRatio );
		}
	}

	public void onSceneLoaded() {
		if(enabled){
			resetLoading();
			
			activity.resumeLoadingAnimation = false;
			startAnimation();
			// resetLoading above sized the bar from the previous containerWidth, so the bar is
			// sized again just below from the measured width.
			containerWidth = container.getMeasuredWidth();
			DebugLog.logError("container widht "+container.getMeasuredWidth());
			statusText.setText(" ");
			
			EngineSettings.offset = 50; // we have finished load scene now so set offset to 50
			DebugLog.logError("load scene finish"+EngineSettings.offset );
			progressBar.getLayoutParams().width = (int) (containerWidth * restRatio);
			scheduleProgressUpdate();
		}
	}

	public void scheduleProgressUpdate() {
		if(enabled){
			activity.uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					growBar();
					
					updateProgress();
				}
			}, 500L);
			
		}
	}
	
	
	/** Sets the bar's width for the current offset, unless that passes the filled width. */
	private void growBar() {
		// Example with containerWidth 300: offset 50 gives about 40 × 2.85 = 114 px. Widths past
		// about 83% of the container plus barOffset are skipped, leaving the last smaller width in
		// place.
		int width = (int) ((EngineSettings.offset - 10) * (containerWidth * progressStep));
		if (width <= (int) (containerWidth * fillRatio) + barOffset) {
			progressBar.getLayoutParams().width = width;
		}
	}

	public void updateProgress() {
		if(enabled){
			progressBar.post(new Runnable() {
	
				@Override
				public void run() {
					if (EngineSettings.offset < 100) {
						growBar();
						DebugLog.logError("Prog Bar width ................ "+ progressBar.getLayoutParams().width);
						
						EngineSettings.offset++;
						
						loadingText.setText("Loading  "+String.valueOf(EngineSettings.offset).toString() + " %");
					}
					
				}
			});
			// Tested right after posting and before the posted step increments offset, so the
			// chain stops once offset is 99 or more. The step already posted can still bring
			// offset to 100.
			if (EngineSettings.offset < 99) {
				scheduleProgressUpdate();
			}
				
		}
	}
	
	


}
