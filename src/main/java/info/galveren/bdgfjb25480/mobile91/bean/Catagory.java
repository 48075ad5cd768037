package info.galveren.bdgfjb25480.mobile91.bean;

import java.io.Serializable;
import java.util.List;

public class Catagory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private List<Article> articles;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}
}
