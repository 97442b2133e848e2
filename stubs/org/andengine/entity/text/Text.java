// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A string at a position. No glyphs exist, so the size is estimated for layout: each character is
 * 0.6 font sizes wide, each line 1.2 font sizes high (longest line, number of lines).
 */
public class Text extends RectangularShape {
	private static final float DEFAULT_FONT_SIZE = 24;

	private final Font mFont;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.setText(pText);
		this.setScaleCenter(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
	}

	public CharSequence getText() { return this.mText; }

	public void setText(final CharSequence pText) {
		this.mText = pText == null ? "" : pText;
		final float size = this.mFont == null ? DEFAULT_FONT_SIZE : this.mFont.getSize();
		int longest = 0, lines = 1, current = 0;
		for (int i = 0; i < this.mText.length(); i++) {
			if (this.mText.charAt(i) == '\n') {
				lines++;
				current = 0;
			} else {
				longest = Math.max(longest, ++current);
			}
		}
		this.setSize(longest * 0.6f * size, lines * 1.2f * size);
	}
}
