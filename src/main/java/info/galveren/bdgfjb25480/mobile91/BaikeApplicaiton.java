/*
 * Application-wide holder for the current article, the intro text and the category list. The
 * category list is also written to catagorylist.dat, so a later process can read it back from that
 * file.
 */
package info.galveren.bdgfjb25480.mobile91;

import android.app.Application;
import android.framework.util.FileUtil;

import info.galveren.bdgfjb25480.mobile91.bean.Article;
import info.galveren.bdgfjb25480.mobile91.bean.Catagory;
import info.galveren.bdgfjb25480.mobile91.util.SaveUtil;

import java.util.List;

public class BaikeApplicaiton extends Application {
	private Article article;
	private List<Catagory> catagoryList;
	private String introDuce;

	public Article getArticle() {
		return article;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

	public String getIntroDuce() {
		return introDuce;
	}

	public void setIntroDuce(String introDuce) {
		this.introDuce = introDuce;
	}

	public List<Catagory> getCatagoryList() {
		// When nothing is held in memory, the list is read back from the file written by
		// setCatagoryList.
		if (catagoryList == null) {
			String abCatagoryListFileName=SaveUtil.getAbObjectFileName(this, "catagorylist.dat");
			catagoryList = (List<Catagory>) FileUtil.loadFileToObject( abCatagoryListFileName);
		}
		return catagoryList;
	}

	public void setCatagoryList(List<Catagory> catagoryList) {
		this.catagoryList = catagoryList;
		// Setting null clears only the in-memory copy; the file on disk keeps the last saved list.
		if (catagoryList != null) {
			String abCatagoryListFileName=SaveUtil.getAbObjectFileName(this, "catagorylist.dat");
			FileUtil.saveObjectToFile(catagoryList, abCatagoryListFileName);
		}

	}

}
