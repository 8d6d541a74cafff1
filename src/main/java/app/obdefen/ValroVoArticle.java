/*
 * An immutable Gson model for one news article: title, minutes to read, picture link and URL.
 * Equality and hash cover all four fields, null-safely. The constructor takes its arguments in the
 * order title, minutes, picture, URL, which differs from the field declaration order. toString
 * labels the fields with the constructor's parameter names.
 */
package app.obdefen;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class ValroVoArticle {

    /**
     * Gson fills these fields reflectively from the named JSON keys, without calling the
     * constructor. A missing key leaves a field null, or 0 for timeToRead.
     */
    @SerializedName("picture")
    private final String picture;

    @SerializedName("url")
    private final String url;

    @SerializedName("time_to_read")
    private final int timeToRead;

    @SerializedName("title")
    private final String title;

    public ValroVoArticle(String shortDesc, int minsToRead,
                               String imageLink,
                               String linkToOpen) {
        this.title = shortDesc;
        this.timeToRead = minsToRead;
        this.picture = imageLink;
        this.url = linkToOpen;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeToRead() {
        return timeToRead;
    }


    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ValroVoArticle)) return false;

        ValroVoArticle article = (ValroVoArticle) other;
        // Null fields compare equal only to null.
        if (!Objects.equals(this.title, article.title)) return false;
        if (this.timeToRead != article.timeToRead) return false;
        if (!Objects.equals(this.picture, article.picture)) return false;
        if (!Objects.equals(this.url, article.url)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combined as ((title*31 + timeToRead)*31 + picture)*31 + url, where a null field adds
        // 0.
        int base = Objects.hashCode(this.title);
        // Example: every string field null and timeToRead 5 give ((0 * 31 + 5) * 31 + 0) * 31 + 0
        // = 4805. Overflow simply wraps.
        base *= 31;
        base += this.timeToRead;
        base *= 31;
        base += this.picture == null ? 0 : this.picture.hashCode();
        base *= 31;
        base += Objects.hashCode(this.url);
        return base;
    }

    @Override
    public String toString() {
        return "ValroVo(" +
                "shortDesc=" + this.title + ", " +
                "minsToRead=" + this.timeToRead + ", " +
                "imageLink=" + this.picture + ", " +
                "linkToOpen=" + this.url + ")";
    }
}
