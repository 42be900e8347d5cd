package com.renvirix.bombalite.game;

import android.app.Activity;
import android.widget.Toast;

import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.Question;
import com.renvirix.bombalite.DataModels.QuestionList;
import com.renvirix.bombalite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * A Class for methods to choosing method.
 * It chooses a question from a given Question List.
 */
public class QuestionChoiceMethod {

    Activity activity;

    public QuestionChoiceMethod(Activity activity) {
        this.activity = activity;
    }

    /**
     * Chooses an element (question) from an array
     *
     * @param questionList Array of Questions (Question)
     * @return The chosen question.
     */
    public Question chooseQuestion(ArrayList<Question> questionList) {

        //Randomizes
        Random randomNumberGenerator = new Random();
        // The list is shuffled in place, so the caller's list order changes. An empty list makes
        // nextInt throw IllegalArgumentException.
        Collections.shuffle(questionList);

        //Generates next random number (position of question in array, then it deletes the used question
        // to avoid repeats

        int positionOfChoosenQuestion = randomNumberGenerator.nextInt(questionList.size());
        Question choosenQuestion = questionList.get(positionOfChoosenQuestion);
        // Removing the question stops it from being asked again until the list is refilled.
        questionList.remove(positionOfChoosenQuestion);
        if (questionList.size() == 0) {
            // The refill goes to the static QuestionList.questionList. The questionList argument
            // stays empty unless it is that same list object.
            resetQuestionList();
        }

        ///Returns the chosen question:
        return choosenQuestion;
    }

    private void resetQuestionList() {
        // This message tells the players that every question has been used and the list is
        // starting over.
        Toast msg = Toast.makeText(activity, R.string.lack_of_questions, Toast.LENGTH_SHORT);
        msg.show();
        DataManipulator dataManipulator = new DataManipulator();
        QuestionList.questionList = dataManipulator.getQuestionList(activity);

    }


}
