/*
 * Shows a credits screen with sections for the game engine, graphics, music, sound effects and
 * fonts. It sends an analytics event only when AppUtils reports tracking enabled, inflates the
 * credits layout and applies bold and normal typefaces loaded from assets. For each section, one
 * shared String, textLink, is cleared, built up from HTML fragments and passed through
 * Html.fromHtml into that section's content view, whose LinkMovementMethod makes the anchors
 * tappable. No state is kept after onCreate.
 */
package com.raltaren.android.xitosworld.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.raltaren.android.xitosworld.R;
import com.raltaren.android.xitosworld.util.AppUtils;

public class Credits extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppUtils.isTrackingEnabled()) {
			// Unlike About, this event goes straight to FlurryAgent, and it is skipped entirely
			// when tracking is off.
			FlurryAgent.onEvent("Credits");
		}		
		setContentView(R.layout.credits);		
		Typeface normalFont = Typeface.createFromAsset(getAssets(), "font/Folks-Normal.ttf");
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/Folks-Bold.ttf");
		// textLink is reused for every section. It must be cleared before each section's appends,
		// or the previous section's text would be carried into the next view.
		String textLink = "";
		
		TextView titleText = (TextView) findViewById(R.id.credits_title);
		titleText.setTypeface(boldFont);
		
		TextView gemTitle = (TextView) findViewById(R.id.credit_subtitle_game_engine);		
		gemTitle.setTypeface(boldFont);
		
		TextView gemContent = (TextView) findViewById(R.id.credit_game_engine_content);
		gemContent.setTypeface(normalFont);
		gemContent.setMovementMethod(LinkMovementMethod.getInstance());		
		textLink += "Xito's World use <a href=\"http://www.andengine.org\">AndEngine</a>, thanks for the great framework.";
		
		// setText takes the parsed result, so later reassignments of textLink do not change this
		// view.
		gemContent.setText(Html.fromHtml(textLink));		
		
		TextView grafixTitle = (TextView) findViewById(R.id.credit_subtitle_grafix);
		grafixTitle.setTypeface(boldFont);		
		
		TextView grafixContent = (TextView) findViewById(R.id.credit_grafic_content);
		grafixContent.setTypeface(normalFont);
		grafixContent.setMovementMethod(LinkMovementMethod.getInstance());
		// Without this reset, the engine credit would appear at the head of the graphics list.
		textLink = "";		
		// Every entry except the last ends in <br />, which fromHtml turns into a line break. The
		// last entry has none, so the list ends without a trailing empty line.
		textLink += "Tileset and main character based on <a href=\"http://www.pixel-artist.example\">gfxlib-fuzed</a> (CPL-1.0) by Jane Doe<br />";
		textLink += "Character White Demon <a href=\"http://opengameart.org/content/demon-flower-monster-sprite-sheet\">Demon Flower</a> (CC-BY 3.0) by Rosswet Mobile<br />";
		textLink += "Character Dragon <a href=\"http://opengameart.org/content/loyalty-lies-monsters-air-monster-03\">Air Monster 03</a> (CC-BY 3.0) by Alex Sample<br />";
		textLink += "Character Wolf <a href=\"http://opengameart.org/content/loyalty-lies-monsters-earth-monster-03\">Earth Monster 03</a> (CC-BY 3.0) by Alex Sample<br />";
		textLink += "Character Ghost <a href=\"http://opengameart.org/content/grue\">Grue</a> (CC-BY 3.0) by Robin Roe<br />";
		textLink += "Explosion and fireball based on <a href=\"http://www.art-blog.example/hard-vacuum.html\">Hard Vacuum</a> (Free Artwork) by Sam Example<br />";
		textLink += "Water Animation <a href=\"http://opengameart.org/content/generic-platformer-tiles\">Generic Platformer Tiles</a> (CC-BY-SA 3.0) by Lee Placeholder<br />";
		textLink += "Barrel Sprite based on <a href=\"http://opengameart.org/content/emotional-explosives\">Emotional Explosives</a> (CC-BY-SA 3.0) by Kim<br />";
		// The nine graphics entries are concatenated into one string and shown in a single view.
		textLink += "Icons (Main Menu) <a href=\"http://glyphish.com\">Glyphish Icons</a> (CC-BY-SA 3.0) by Terry Sample";		
		
		grafixContent.setText(Html.fromHtml(textLink));
		
		TextView musicTitle = (TextView) findViewById(R.id.credit_subtitle_music);
		musicTitle.setTypeface(boldFont);
		// The reset only has to come before the first append. Placing it before the view lookup
		// changes nothing.
		textLink = "";
		
		TextView musicContent = (TextView) findViewById(R.id.credit_music_content);
		musicContent.setTypeface(normalFont);
		musicContent.setMovementMethod(LinkMovementMethod.getInstance());
		textLink += "Background music <a href=\"http://music.example/nova-tunes\">8-bit Space</a> (CC) by Nova Tunes";
		
		musicContent.setText(Html.fromHtml(textLink));
		
		TextView sfxTitle = (TextView) findViewById(R.id.credit_subtitle_sfx);
		sfxTitle.setTypeface(boldFont);
		textLink = "";
		
		TextView sfxContent = (TextView) findViewById(R.id.credit_sfx_content);
		sfxContent.setTypeface(normalFont);
		sfxContent.setMovementMethod(LinkMovementMethod.getInstance());
		// The three sound entries follow the same <br /> separation as the graphics list.
		textLink += "Coin collect based on <a href=\"http://sounds.example/people/user-one/\">CollectCoin</a> (CC0 1.0) by user-one<br />";
		textLink += "Barrel Explosion based on <a href=\"http://sounds.example/people/user-two/\">Bum</a> (CC0 1.0) by user-two<br />";
		textLink += "Other Effects based on <a href=\"http://sounds.example/people/user-three/sounds/\">user-three sounds</a> (CC0 1.0)";
		
		sfxContent.setText(Html.fromHtml(textLink));
		
		TextView fontTitle = (TextView) findViewById(R.id.credit_subtitle_font);
		fontTitle.setTypeface(boldFont);
		textLink = "";
		
		TextView fontContent = (TextView) findViewById(R.id.credit_font_content);
		fontContent.setTypeface(normalFont);
		fontContent.setMovementMethod(LinkMovementMethod.getInstance());
		// Two font entries, separated by one <br />.
		textLink += "Font <a href=\"http://www.fontsquirrel.com/fonts/Folks-Light\">Folks-Light</a> by Pat Roe<br />";
		textLink += "Banner Font <a href=\"http://www.fontsquirrel.com/fonts/Orbitron\">Orbitron</a> by Jordan Doe";
		
		fontContent.setText(Html.fromHtml(textLink));				
	}
}
