package com.galdarix.waterheater.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One answer of a Question, read by Gson. It is offered only while every answer its dependencies
 * point at is selected.
 */
public class Answer
{
    public long getIdentifier()
    {
        return identifier;
    }

    public String getText()
    {
        return text;
    }

    public boolean isPreselected()
    {
        return preselected;
    }

    public ArrayList<AnswerPointer> getDependencies()
    {
        return dependencies;
    }

    // References
    @SerializedName("id")
    private long identifier;
    private String text;
    private boolean preselected;
    private ArrayList<AnswerPointer> dependencies;
}
