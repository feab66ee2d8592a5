/*
 * Reads the "questions" array from the questionnaire file into Question objects with Gson and
 * finds questions by numeric identifier. Questions stay in file order. Lookups that miss throw
 * rather than return null.
 */
package com.galdarix.waterheater.data.dao;

import com.google.gson.Gson;
import com.galdarix.waterheater.business.Question;
import com.galdarix.waterheater.data.cache.CacheManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDao extends JsonDao<Question> {

    /**
     * Package-private. Filled once, by parse, during construction.
     */
    ArrayList<Question> mQuestions;
    
    // Constructor
    public QuestionDao(CacheManager cacheManager, String uri) {
        super(cacheManager, uri);
        mQuestions = new ArrayList<Question>();
        parse();
    }
    
    /**
     * getIdentifier is compared with == against a long. Returns the first match and throws
     * IllegalStateException naming the id when none matches.
     */
    public Question getById(long id) {
        for(Question question:mQuestions) {
            if (question.getIdentifier() == id)
                return question;
        }
        
        throw new IllegalStateException("Question with id : " + id + " cannot be found");
    }

    @Override
    public void parse() {
        try {
            // Only this array is read from questionnaire.json. Other DAOs parse its other
            // sections.
            JSONArray questionsJsonArray = json.getJSONArray("questions");
            for (int i=0; i<questionsJsonArray.length(); i++) {
                JSONObject questionJson = (JSONObject) questionsJsonArray.get(i);
                Gson gson = new Gson();
                // A fresh Gson is made for each element; field names in Question must match the
                // JSON keys.
                Question question = gson.fromJson(questionJson.toString(), Question.class); 
                mQuestions.add(question);
            }
        } 
        catch (JSONException e) {
            // Questions parsed before the error remain in the list.
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<Question> list() {
        return mQuestions;
    }

    @Override
    public Class<Question> getObjectClass() {
        return Question.class;
    }

}
