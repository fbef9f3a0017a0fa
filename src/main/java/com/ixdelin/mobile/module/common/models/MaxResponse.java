package com.ixdelin.mobile.module.common.models;

import java.util.List;

/**
 * One page of a list answer: its rows are under "results".
 */
public class MaxResponse<T> {

    /**
     * Null when the answer has no "results" key, since Gson then leaves it unset.
     */
    private List<T> results;

    public List<T> getResults()
    {
        return results;
    }
}
