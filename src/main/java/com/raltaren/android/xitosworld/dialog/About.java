/*
 * Shows a static about screen. It logs an analytics event, inflates the about layout, loads a
 * normal and a bold typeface from assets and applies them to the layout's text views. Section
 * titles get the bold face at 18sp, and content fields get the normal face. Several content fields
 * are filled through Html.fromHtml with LinkMovementMethod set, so anchors in them respond to
 * taps. The version text comes from AppUtils.getVersionName for this activity, the other contents
 * are fixed strings, and nothing is returned to a caller.
 */
package com.raltaren.android.xitosworld.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import com.raltaren.android.xitosworld.R;
import com.raltaren.android.xitosworld.util.AnalyticsEvent;
import com.raltaren.android.xitosworld.util.Analytics;
import com.raltaren.android.xitosworld.util.AppUtils;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The event is logged before setContentView, so it is recorded even if building the views
		// fails afterwards.
		Analytics.logEvent(AnalyticsEvent.ABOUT);
		setContentView(R.layout.about);		
		// createFromAsset throws if the font path is missing from assets, which aborts onCreate.
		// Both faces are created again on every onCreate.
		Typeface normalFont = Typeface.createFromAsset(getAssets(), "font/Folks-Normal.ttf");
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/Folks-Bold.ttf");
		
		//custom font and linker in textview
		TextView titleText = (TextView) findViewById(R.id.about_title);
		titleText.setTypeface(boldFont);
		
		TextView versionTitle = (TextView) findViewById(R.id.about_version_title);
		versionTitle.setTypeface(boldFont);
		// COMPLEX_UNIT_SP makes the 18 scale with the user's font-size setting, unlike pixel
		// units.
		versionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);		
		
		TextView versionNumber = (TextView) findViewById(R.id.about_version_content);
		versionNumber.setTypeface(normalFont);
		// LinkMovementMethod makes the URLSpans that Html.fromHtml produces respond to taps;
		// without it, anchors are drawn but do nothing.
		versionNumber.setMovementMethod(LinkMovementMethod.getInstance());		
		// The version name is parsed as HTML, so characters such as < or & in it are read as
		// markup, not shown literally.
		versionNumber.setText(Html.fromHtml(AppUtils.getVersionName(About.this)));
		
		TextView dateTitle = (TextView) findViewById(R.id.about_date_title);
		dateTitle.setTypeface(boldFont);
		dateTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		TextView lastupdate = (TextView) findViewById(R.id.about_date_content);
		lastupdate.setTypeface(normalFont);
		lastupdate.setMovementMethod(LinkMovementMethod.getInstance());
		// This string has no tags, so fromHtml returns it as plain text and the movement method
		// finds no links in it.
		lastupdate.setText(Html.fromHtml("2014-07-24"));
		
		TextView companyTitle = (TextView) findViewById(R.id.about_company_title);
		companyTitle.setTypeface(boldFont);
		companyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		TextView company = (TextView) findViewById(R.id.about_company_content);
		company.setTypeface(normalFont);
		company.setMovementMethod(LinkMovementMethod.getInstance());
		company.setText(Html.fromHtml("Sample Studio Ltd"));
		
		TextView emailTitle =(TextView) findViewById(R.id.about_email_title);
		emailTitle.setTypeface(boldFont);
		emailTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		TextView email = (TextView) findViewById(R.id.about_email_content);
		email.setTypeface(normalFont);
		email.setMovementMethod(LinkMovementMethod.getInstance());
		// fromHtml turns the mailto anchor into a URLSpan, and a tap hands it to whatever app
		// handles mailto links.
		email.setText(Html.fromHtml("<a href=\"mailto:feedback@studio.example\">feedback@studio.example</a>"));
		
		TextView compaTitle = (TextView) findViewById(R.id.about_compa_title);
		compaTitle.setTypeface(boldFont);
		compaTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		TextView compa = (TextView) findViewById(R.id.about_compa_content);
		compa.setTypeface(normalFont);
		compa.setMovementMethod(LinkMovementMethod.getInstance());
		compa.setText(Html.fromHtml("Android 2.2+"));
		
		TextView infoText = (TextView) findViewById(R.id.about_info_content);
		infoText.setTypeface(boldFont);
		infoText.setMovementMethod(LinkMovementMethod.getInstance());		
		// The two literals are joined into one sentence without tags, so this field shows no link
		// even though a movement method is set.
		infoText.setText(Html.fromHtml("If you have any feedback, improvements" +
				" or feature requests, contact us."));
		
		// Each term title with id title_about_term_N pairs with a body text_about_term_N. Titles
		// take the bold face and bodies take the normal face below.
		TextView aboutTerms = (TextView) findViewById(R.id.title_about_terms);
		aboutTerms.setTypeface(boldFont);		
		
		TextView aboutTerm1 = (TextView) findViewById(R.id.title_about_term_1);
		aboutTerm1.setTypeface(boldFont);
		TextView aboutTerm2 = (TextView) findViewById(R.id.title_about_term_2);
		aboutTerm2.setTypeface(boldFont);
		TextView aboutTerm3 = (TextView) findViewById(R.id.title_about_term_3);
		aboutTerm3.setTypeface(boldFont);
		TextView aboutTerm4 = (TextView) findViewById(R.id.title_about_term_4);
		aboutTerm4.setTypeface(boldFont);
		TextView aboutTerm5 = (TextView) findViewById(R.id.title_about_term_5);
		aboutTerm5.setTypeface(boldFont);
		
		TextView text1 = (TextView) findViewById(R.id.text_about_term_1);
		text1.setTypeface(normalFont);
		TextView text2 = (TextView) findViewById(R.id.text_about_term_2);
		text2.setTypeface(normalFont);
		TextView text3 = (TextView) findViewById(R.id.text_about_term_3);
		text3.setTypeface(normalFont);
		TextView text4 = (TextView) findViewById(R.id.text_about_term_4);
		text4.setTypeface(normalFont);
		TextView text5 = (TextView) findViewById(R.id.text_about_term_5);
		text5.setTypeface(normalFont);
		
		TextView aboutTermFinal = (TextView) findViewById(R.id.text_about_term_acceptance_remove);
		// The closing acceptance text uses the bold face, like the titles.
		aboutTermFinal.setTypeface(boldFont);		
	}
}
