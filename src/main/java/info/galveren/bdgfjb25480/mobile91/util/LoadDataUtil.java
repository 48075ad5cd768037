package info.galveren.bdgfjb25480.mobile91.util;

import info.galveren.bdgfjb25480.mobile91.bean.Article;
import info.galveren.bdgfjb25480.mobile91.bean.Catagory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析cata.json：{"intro":"...","catagorys":[{"name":"...","articles":[{"title","introduce","iconFileName","htmlFileName"}]}]}
 */
public class LoadDataUtil {

	public static List<Catagory> loadCatagoryFromJson(String jsonStr) {
		List<Catagory> catagoryList = new ArrayList<Catagory>();
		try {
			JSONArray catagorys = new JSONObject(jsonStr).getJSONArray("catagorys");
			for (int i = 0; i < catagorys.length(); i++) {
				JSONObject catagoryObject = catagorys.getJSONObject(i);
				Catagory catagory = new Catagory();
				catagory.setName(catagoryObject.getString("name"));
				List<Article> articles = new ArrayList<Article>();
				JSONArray articleArray = catagoryObject.getJSONArray("articles");
				for (int j = 0; j < articleArray.length(); j++) {
					JSONObject articleObject = articleArray.getJSONObject(j);
					Article article = new Article();
					article.setTitle(articleObject.getString("title"));
					article.setIntroduce(articleObject.optString("introduce", ""));
					article.setIconFileName(articleObject.isNull("iconFileName") ? null : articleObject.getString("iconFileName"));
					article.setHtmlFileName(articleObject.getString("htmlFileName"));
					articles.add(article);
				}
				catagory.setArticles(articles);
				catagoryList.add(catagory);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return catagoryList;
	}

	public static String loadIntroFromJson(String jsonStr) {
		try {
			return new JSONObject(jsonStr).getString("intro");
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
