/*
 * Turns a speech-to-text JSON result into plain text.
 */
package zalvevia.foxbigdata.com.jerryapplication.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音转文字解析器
 */
public class JsonResultParser {

	/**
	 * 解析语音json
	 */
	public static String parseText(String result) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(result);
			JSONObject joResult = new JSONObject(tokener);
			// The result is an object whose "ws" array holds words, and each word's "cw" array
			// holds candidates.
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 拼接每个词的全部转写结果
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				for (int j = 0; j < items.length(); j++) {
					// Every "w" is appended in order:
					// {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives "你好".
					ret.append(items.getJSONObject(j).getString("w"));
				}
			}
		} catch (Exception e) {
			// On malformed input, whatever text was built before the error is returned.
			e.printStackTrace();
		}
		return ret.toString();
	}

}
