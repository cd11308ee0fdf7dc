/*
 * Holds the like, share and comment counts and the liked flag that FunItemFragment receives from
 * its counts request, plus short-text formatting for the counts.
 */
package com.elvoria.messenger.fun;

public class FunMediaLikeStatus {

  private int likeCount;
  private boolean liked;
  private int shareCount;
  private int commentCount;

  public int getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public int getLikeCount() {
    return likeCount;
  }

  public void setLikeCount(int mLikes) {
    this.likeCount = mLikes;
  }

  /**
   * The exponent is the base-1000 logarithm truncated to int, e.g. 2500 gives exponent 1 and "2.5
   * K", and 1500000 gives "1.5 M". Counts below 1000, including zero and negatives, are returned
   * as plain digits.
   */
  public String formatLikeCount(int views) {
    if (views < 1000) return "" + views;
    int exp2 = (int) (Math.log(views) / Math.log(1000));
    return String.format("%.1f %c", views / Math.pow(1000, exp2), "KMGTPE".charAt(exp2 - 1));
  }

  /**
   * Follows the same rule as formatLikeCount; String.format uses the default locale, so the
   * decimal separator can vary.
   */
  public String formatShareCount(int views) {
    if (views < 1000) return "" + views;
    int exp = (int) (Math.log(views) / Math.log(1000));

    return String.format("%.1f %c", views / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
  }

  public boolean isLiked() {
    return liked;
  }

  public void setLiked(boolean mLikeStatus) {
    this.liked = mLikeStatus;
  }

  public int getShareCount() {
    return shareCount;
  }

  public void setShareCount(int mShares) {
    this.shareCount = mShares;
  }

  @Override public String toString() {
    return "FunMediaLikeStatus{"
        + "mLikes="
        + likeCount
        + ", mLikeStatus="
        + liked
        + ", mShares="
        + shareCount
        + ", mCommentCount="
        + commentCount
        + '}';
  }
}
