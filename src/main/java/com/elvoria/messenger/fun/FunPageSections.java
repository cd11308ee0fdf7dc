/*
 * Plain holder for three lists of fun page briefs, grouped as suggested, following and popular,
 * with a getter and setter for each and no further logic.
 */
package com.elvoria.messenger.fun;

import java.util.List;

public class FunPageSections {
    /**
     * Each list stays null until its setter is called.
     */
    private List<FunPageBrief> suggestedPages;
    private List<FunPageBrief> followingPages;
    private List<FunPageBrief> popularPages;

    public List<FunPageBrief> getFollowingPages() {
        return followingPages;
    }

    public void setFollowingPages(List<FunPageBrief> followingPages) {
        this.followingPages = followingPages;
    }

    public List<FunPageBrief> getPopularPages() {
        return popularPages;
    }

    public void setPopularPages(List<FunPageBrief> popularPages) {
        this.popularPages = popularPages;
    }

    public List<FunPageBrief> getSuggestedPages() {
        return suggestedPages;
    }

    public void setSuggestedPages(List<FunPageBrief> suggestedPages) {
        this.suggestedPages = suggestedPages;
    }
}
