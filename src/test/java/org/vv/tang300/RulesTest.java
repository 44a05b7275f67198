/*
 * Checks three small rules in isolation: pinyin text parsed into per-character entries, AMR
 * merging that drops the second file's header, and the format of the MD5 output.
 */
package org.vv.tang300;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vv.business.AmrMergeTools;
import org.vv.business.MD5Utils;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void pinyinParsesCharactersWithAndWithoutPinyin() {
		PYTextView view = new PYTextView(RuntimeEnvironment.getApplication());
		// 张 carries zhang1, 三 has no parentheses so its py is empty, and the comma becomes its own
		// entry.
		view.setPy("张(zhang1)三，");
		assertEquals(3, view.list.size());
		assertEquals("张", view.list.get(0).get("w"));
		assertEquals("zhang1", view.list.get(0).get("py"));
		assertEquals("三", view.list.get(1).get("w"));
		assertEquals("", view.list.get(1).get("py"));
		assertEquals("，", view.list.get(2).get("w"));
		// Drawing the parsed entries on a small canvas must not throw.
		view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

		// The same format set through the py XML attribute is parsed by the two-argument
		// constructor.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.py, "张(zhang1)").build();
		assertEquals("zhang1", new PYTextView(RuntimeEnvironment.getApplication(), attrs).list.get(0).get("py"));
	}

	@Test
	public void mergeAppendsTheFramesWithoutTheSecondHeader() throws Exception {
		File target = File.createTempFile("old", ".amr"), addition = File.createTempFile("new", ".amr");
		Files.write(target.toPath(), "#!AMR\n12".getBytes());
		Files.write(addition.toPath(), "#!AMR\n345".getBytes());
		new AmrMergeTools().merge(target, addition);
		// Skipping the 6-byte header leaves 345, which is appended after the target's 12.
		assertEquals("#!AMR\n12345", new String(Files.readAllBytes(target.toPath())));
	}

	@Test
	public void md5IsThirtyTwoLowerCaseHexDigits() {
		// The first digest byte here is -112 as a signed byte, so this also checks its two-digit
		// form.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.toMd5("abc"));
	}
}
