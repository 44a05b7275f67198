/*
 * Shows the poem list. onCreate parses poems.json from the assets into Poem objects, keeps them in
 * poems, and fills the list with matching title and author lines. A tapped row sends the Poem at
 * the same position to ContentActivity, and two buttons open the settings and more screens. All
 * three moves go through open, so they share one slide-in transition.
 */
package org.vv.tang300;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.vv.notification.NotificationUtils;
import org.vv.vo.Poem;

/**
 * 诗词列表界面
 */
public class MainActivity extends Activity {
	/**
	 * Kept in the same order as the list rows, so a click position selects its Poem directly.
	 */
	List<Poem> poems = new ArrayList<Poem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 三天未打开时提醒
		NotificationUtils.setReminder(this, true);

		List<String> titles = new ArrayList<String>();
		try (InputStream in = getAssets().open("poems.json")) {
			// The \A delimiter makes next() return the whole stream as one token.
			JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Poem poem = new Poem(o.getString("title"), o.getString("author"),
						o.getString("content"), o.getString("py"), o.getString("desc"));
				poems.add(poem);
				titles.add(poem.getTitle() + "　" + poem.getAuthor());
			}
		} catch (Exception e) {
			// Any read or parse failure, including one missing key in a single entry, stops the
			// screen from starting instead of showing a partial list.
			throw new IllegalStateException("poems.json", e);
		}

		ListView lvPoems = (ListView) findViewById(R.id.lv_poems);
		lvPoems.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		lvPoems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, ContentActivity.class);
				intent.putExtra("poem", poems.get(position));
				open(intent);
			}
		});

		findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(new Intent(MainActivity.this, SettingsActivity.class));
			}
		});
		findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(new Intent(MainActivity.this, MoreActivity.class));
			}
		});
	}

	private void open(Intent intent) {
		startActivity(intent);
		// Placed right after startActivity so the two animations apply to the transition just
		// started.
		overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
	}
}
