/*
 * Holds the rhythm feedback text that SongFeedbackEngine uses for any feedback type other than
 * TUNE. The constructor fills eight lists, one per score band. Each getter hands back its band's
 * list itself rather than a copy, so changes a caller makes persist on that instance.
 */
package com.valdara.tsm.utils.teacherMessage;

import java.util.ArrayList;
import java.util.List;

class TimingMessage implements SongFeedbackMessage {

    /**
     * Every band list starts empty and gets its text only from generateMessages. The engine
     * indexes with nextInt(size), so none may be left empty.
     */
    private List<String> excellentMessages = new ArrayList<>();
    private List<String> veryGoodMessages = new ArrayList<>();
    private List<String> goodMessages = new ArrayList<>();
    private List<String> goodTryMessages = new ArrayList<>();
    private List<String> passedMessages = new ArrayList<>();
    private List<String> almostThereMessages = new ArrayList<>();
    private List<String> notEnoughPracticeMessages = new ArrayList<>();
    private List<String> oopsMessages = new ArrayList<>();

    /**
     * Runs after the field initializers, so all eight lists already exist when generateMessages
     * adds to them.
     */
    public TimingMessage(){
        generateMessages();
    }

    @Override
    public List<String> getExcellentMessages() {
        return excellentMessages;
    }

    @Override
    public List<String> getVeryGoodMessages() {
        return veryGoodMessages;
    }

    @Override
    public List<String> getGoodMessages() {
        return goodMessages;
    }

    @Override
    public List<String> getGoodTryMessages() {
        return goodTryMessages;
    }

    @Override
    public List<String> getPassedMessages() {
        return passedMessages;
    }

    @Override
    public List<String> getAlmostThereMessages() {
        return almostThereMessages;
    }

    @Override
    public List<String> getNotEnoughPracticeMessages() {
        return notEnoughPracticeMessages;
    }

    @Override
    public List<String> getOopsMessages() {
        return oopsMessages;
    }

    /**
     * Must run once per instance. ArrayList.add only appends, so a second call would leave every
     * sentence in its list twice.
     */
    private void generateMessages(){
        /* Excellent Messages*/
        excellentMessages.add("Your rhythm was outstanding. Well done.");
        // Four sentences, so each has a 1 in 4 chance for scores above 89 up to 100.
        excellentMessages.add("Impressive rhythm!");
        excellentMessages.add("Great feel for rhythm and groove.");
        excellentMessages.add("Your rhythm was on point throughout the song!");


        /* Very Good Messages */
        veryGoodMessages.add("You got very good rhythm. Try a couple more times to sound effortless.");
        // Served for scores above 79 and below 90 that the excellent band did not already take.
        veryGoodMessages.add("Nice rhythm! Keep going like that!");
        veryGoodMessages.add("Cool rhythm skill. Almost perfect.");
        veryGoodMessages.add("It's sounding great. Try one more time to get the rhythm of the melody even more on point!");

        /*Good Messages*/
        goodMessages.add("Nice rhythm. Walk that extra mile to get it perfect!");
        // Used when the score is above 69 and below 80.
        goodMessages.add("Put in that last bit of effort to perfect your rhythm.");
        goodMessages.add("Nice work. You think you can challenge yourself just a bit more to get the rhythm perfect?");
        goodMessages.add("You're getting close to getting the rhythm tight! Just a bit more practice.");

        /* Good Try Messages */
        goodTryMessages.add("Now take another look at the rhythm of the phrases.");
        // Used for scores above 59 and below 70.
        goodTryMessages.add("Practice the rhythm of each phrase a bit more in depth.");
        goodTryMessages.add("Listen back to the guide and get the rhythm of certain phrases more precise!");
        goodTryMessages.add("Check out the rhythm of each phrase again to improve.");

        /* Passed Messages*/
        passedMessages.add("Practice room mode on: focus on the rhythm more.");
        // Covers scores above 49 and below 60, with four sentences as in the bands above.
        passedMessages.add("Here we go; check out the rhythm of each phrase and slowly repeat and improve!");
        passedMessages.add("Let's get that rhythm right! Go back to practice mode and invest time on the rhythm.");
        passedMessages.add("You are ready to step up your game and brush up the rhythm of each phrase.");

        /* Almost There Messages*/
        almostThereMessages.add("Slowly go through each phrase to get the rhythm together.");
        // Three sentences, so a score above 39 and below 50 picks each with probability 1/3.
        almostThereMessages.add("Isolate the phrases you are having difficulties with and get the rhythm right.");
        almostThereMessages.add("Rhythm is everything! Clear up those sloppy phrases.");

        /* Not Enough Practice Messages */
        notEnoughPracticeMessages.add("Go back to the guide and check the rhythm of each phrase.");
        // Three sentences for scores above 29 and below 40.
        notEnoughPracticeMessages.add("Get that rhythm right. Take a close look at each phrase.");
        notEnoughPracticeMessages.add("There is a chunk of work left considering the rhythm of each phrase. Get cracking!");

        /* Oops Messages*/
        oopsMessages.add("Start practicing your rhythm.");
        oopsMessages.add("Practice your rhythm by speaking the lyrics in time without singing first.");
        // The same sentence is also in almostThereMessages, so a score of 45 and a score of 10 can
        // both receive it.
        oopsMessages.add("Slowly go through each phrase to get the rhythm together.");
        oopsMessages.add("Time to thoroughly check out the rhythm the melody.");
    }
}
