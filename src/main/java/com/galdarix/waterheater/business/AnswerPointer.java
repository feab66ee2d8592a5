package com.galdarix.waterheater.business;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs a question identifier with a chosen answer identifier. For JSON the fields are mapped to
 * the keys "question" and "answer" rather than their field names.
 */
public class AnswerPointer
{
    public long getQuestionIdentifier()
    {
        return questionIdentifier;
    }
    
    public void setQuestionIdentifier(long questionIdentifier)
    {
        this.questionIdentifier = questionIdentifier;
    }
    
    public long getAnswerIdentifier()
    {
        return answerIdentifier;
    }
    
    public void setAnswerIdentifier(long answerIdentifier)
    {
        this.answerIdentifier = answerIdentifier;
    }
    
    /**
     * Gson reads and writes this field under the key "answer", and the field below under
     * "question".
     */
    @SerializedName("answer")
    private long answerIdentifier;
    @SerializedName("question")
    private long questionIdentifier;
}
