/*
 * Builds Android view animations as AnimationSet objects: horizontal and vertical slides paired
 * with fades, plain fades from the platform's fade resources, and 3D flips around a view's centre.
 * Each method creates a new set with shareInterpolator false, so every child keeps its own
 * interpolator, and the caller starts the set on a view. Durations are fixed per method. Each
 * in/out pair mirrors the other's start and end values.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

	public static AnimationSet slideInFromRight() {
		AnimationSet animationSet = new AnimationSet(false);
		// X moves from one parent width to the right (1.0 relative to parent) to the view's own
		// position while Y stays put, so on a 1080px-wide parent the view starts 1080px to the
		// right.
		TranslateAnimation mShowAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
				TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.ABSOLUTE, 0.0f);
		mShowAction.setDuration(2000L);

		AlphaAnimation alphaShowAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaShowAnim.setDuration(2000L);

		animationSet.addAnimation(mShowAction);
		animationSet.addAnimation(alphaShowAnim);

		return animationSet;
	}

	public static AnimationSet slideOutToLeft() {
		AnimationSet animationSet = new AnimationSet(false);
		// X goes from the view's own position to one parent width to the left, the reverse of
		// slideInFromRight's direction.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
				TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.ABSOLUTE, 0.0f);

		mHiddenAction.setDuration(2000L);

		AlphaAnimation alphaHiddenAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaHiddenAnim.setDuration(2000L);
		animationSet.addAnimation(mHiddenAction);
		animationSet.addAnimation(alphaHiddenAnim);

		return animationSet;
	}

	public static AnimationSet slideUpIn() {
		AnimationSet animationSet = new AnimationSet(false);
		// The four-float constructor takes absolute pixel deltas: X stays 0 and Y runs from 100px
		// below the layout position up to 0.
		TranslateAnimation mShowAction = new TranslateAnimation(0, 0, 100, 0);
		mShowAction.setDuration(1000L);

		AlphaAnimation alphaShowAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaShowAnim.setDuration(1000L);

		animationSet.addAnimation(mShowAction);
		animationSet.addAnimation(alphaShowAnim);

		return animationSet;
	}

	public static AnimationSet slideDownOut() {
		AnimationSet animationSet = new AnimationSet(false);
		// Y runs from 0 to -100, so the view moves 100px upward while it fades out.
		TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, -100);
		mHiddenAction.setDuration(1000L);

		AlphaAnimation alphaHiddenAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaHiddenAnim.setDuration(1000L);

		animationSet.addAnimation(mHiddenAction);
		animationSet.addAnimation(alphaHiddenAnim);
		return animationSet;
	}

	public static AnimationSet fadeIn(Context context) {
		AnimationSet set = new AnimationSet(false);
		// Duration and interpolator come from the platform fade-in resource, not from this class.
		Animation fadeIn = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_in);
		set.addAnimation(fadeIn);
		return set;
	}

	public static AnimationSet fadeOut(Context context) {
		AnimationSet set = new AnimationSet(false);
		Animation fadeOut = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_out);
		set.addAnimation(fadeOut);
		return set;
	}

	public static AnimationSet flipIn(int width, int height) {
		AnimationSet set = new AnimationSet(false);
		// The pivot uses integer division, so a width of 301 gives a pivot x of 150; the rotation
		// runs from 90 to 0 over 1.2s.
		Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0,
				width / 2, height / 2, 0, false);
		rotation.setDuration(1200L);
		rotation.setFillAfter(false);
		set.addAnimation(rotation);
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(1200L);
		set.addAnimation(anim);
		return set;
	}

	public static AnimationSet flipOut(int width, int height) {
		AnimationSet set = new AnimationSet(false);
		// flipOut runs for 1.5s, longer than flipIn's 1.2s, and rotates from 0 to -90 around the
		// same integer-divided centre.
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(1500L);
		anim.setFillAfter(false);
		set.addAnimation(anim);
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, -90, width
				/ 2, height / 2, 0, false);
		rotation.setDuration(1500L);
		set.addAnimation(rotation);
		return set;
	}
}
