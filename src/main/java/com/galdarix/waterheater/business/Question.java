package com.galdarix.waterheater.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Question model with its answers. It offers lookup of an answer by identifier and a lazily cached
 * subset of preselected answers. Equality and hashing depend only on the identifier, which is read
 * from the JSON key "id".
 */
public class Question
{
    public long getIdentifier()
    {
        return identifier;
    }
    
    public void setIdentifier(long identifier)
    {
        this.identifier = identifier;
    }
    
    public boolean isMulti()
    {
        return multi;
    }
    
    public void setMulti(boolean isMulti)
    {
        multi = isMulti;
    }

    public String getText()
    {
        return text;
    }
    
    public void setText(String text)
    {
        this.text = text;
    }
    
    public String getTip()
    {
        return tip;
    }
    
    public void setTip(String tip)
    {
        this.tip = tip;
    }
    
    public String getBackgroundImageRelativePath()
    {
        return backgroundImageRelativePath;
    }

    public void setBackgroundImageRelativePath(String backgroundImageRelativePath)
    {
        this.backgroundImageRelativePath = backgroundImageRelativePath;
    }
    
    public ArrayList<Answer> getAnswers()
    {
        return answers;
    }
    
    public void setAnswers(ArrayList<Answer> answers)
    {
        this.answers = answers;
    }
    
    /**
     * Scans the answers in order and returns the first whose identifier matches, or null when none
     * does. The answers list must be non-null.
     */
    public Answer getAnswerWithId(long answerIdentifier)
    {
        for (Answer answer: answers)
        {
            if (answer.getIdentifier() == answerIdentifier) return answer;
        }
        
        return null;
    }
    
    /**
     * The subset is computed on the first call and cached in preselectedAnswers. setAnswers does
     * not clear the cache, so later calls return the answers that were preselected when it was
     * first built.
     */
    public ArrayList<Answer> getPreselectedAnswers()
    {
        if (preselectedAnswers == null)
        {
            preselectedAnswers = new ArrayList<Answer>();
            
            // A null answers list yields an empty list, which is cached like any other result.
            if (answers != null) 
            {
                for (Answer answer: answers)
                {
                    if (answer.isPreselected()) preselectedAnswers.add(answer);
                }
            }
        }
        
        return preselectedAnswers;
    }
    
    // References
    
    @SerializedName("id")
    private long identifier;
    private boolean multi;
    private String text;
    private String tip;

    @SerializedName("backgroundImage")
    private String backgroundImageRelativePath;

    private ArrayList<Answer> answers;
    /**
     * Cache for getPreselectedAnswers, where null means it has not been computed yet.
     */
    private ArrayList<Answer> preselectedAnswers;

    // Object Methods
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit identifier into an int by XORing its high and low halves. Identifier 5
        // gives 31*1+5=36, and 0x100000001 gives 1^1=0, so its result is 31.
        result = prime * result + (int) (identifier ^ (identifier >>> 32));
        return result;
    }
    
    /**
     * Two questions are equal exactly when they have the same class and identifier. Text, tip and
     * answers are ignored, which keeps equals consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Comparing with getClass means an instance of a subclass never equals a plain Question,
        // even with the same identifier.
        if (getClass() != obj.getClass()) return false;
        Question other = (Question) obj;
        if (identifier != other.identifier) return false;
        return true;
    }
}
