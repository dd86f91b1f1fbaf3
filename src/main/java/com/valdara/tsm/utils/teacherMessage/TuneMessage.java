/*
 * Holds the pitch and intonation feedback text that SongFeedbackEngine uses when the feedback type
 * is TUNE. The constructor loads eight band lists, and the getters return those lists directly, so
 * each instance owns its own mutable lists of sentences.
 */
package com.valdara.tsm.utils.teacherMessage;

import java.util.ArrayList;
import java.util.List;

class TuneMessage implements SongFeedbackMessage {
    /**
     * Band lists begin empty and are filled only by generateMessages. Each must end up non-empty
     * for the engine's nextInt(size) pick to work.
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
     * The field initializers have already created the lists by the time this call adds to them.
     */
    public TuneMessage(){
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
     * Band sizes here range from three to six sentences, which sets the odds of each pick.
     */
    private void generateMessages(){
        /* Excellent Messages */
        excellentMessages.add("Consistent pitching accuracy through the song. Awesome!");
        // Six sentences, the largest band, so each is picked with probability 1/6 for scores above
        // 89 through 100.
        excellentMessages.add("Intonation on point! Go for the next challenge!");
        excellentMessages.add("You nailed it! The melody is sounding beautiful.");
        excellentMessages.add("Great intonation, spot on! Wow!");
        excellentMessages.add("Impressive intonation! You sounded great!");
        excellentMessages.add("What can I say? You NAILED it!!!");

        /* Very Good Messages*/
        veryGoodMessages.add("Your pitch accuracy is super! Practice just a couple more times!");
        // Five sentences, so a score such as 85 picks each one fifth of the time.
        veryGoodMessages.add("What a great score! Your pitch accuracy is almost there.");
        veryGoodMessages.add("Nicely sung, great score.");
        veryGoodMessages.add("You're so close to singing the melody perfectly! Good job.");
        veryGoodMessages.add("Continue just like that!");

        /* Good Messages*/
        goodMessages.add("You're on the right path!");
        // Serves scores above 69 and below 80.
        goodMessages.add("Focus on the melody more. Let's give it another try!");
        // The two literals joined with + form a single list entry, so this band still has four
        // sentences.
        goodMessages.add("There are some parts of the melody that you are not fully confident with yet. " +
                "Practice a little more.");
        goodMessages.add("There are some small pitching mistakes here and there. Try again!");

        /* Good Try Messages */
        goodTryMessages.add("You're not perfectly hitting the pitch of the notes yet. Focus on that.");
        // Four sentences for scores above 59 and below 70, for example a score of 65.
        goodTryMessages.add("Your pitch is coming along well. Now let's aim for perfection!");
        goodTryMessages.add("Don't give up! Concentrate more on the melody. Let's do it again!");
        goodTryMessages.add("Practice makes perfect. Practice those unfamiliar, tricky parts of the melody.");

        /* Passed Messages */
        passedMessages.add("There are still mistakes in the melody. Try to clear those up!");
        // Three sentences, so a score above 49 and below 60 draws each with probability 1/3.
        passedMessages.add("Parts of the melody still need work. Practice a little more. You will get there!");
        passedMessages.add("With more practice, you will improve pitching the melody quickly.");

        /* Almost There Messages*/
        almostThereMessages.add("Go through the melody again and practice slowly.");
        // For scores above 39 and below 50. A fractional score like 49.5 goes to passed instead,
        // because that band is tested first.
        almostThereMessages.add("Go through each phrase of the melody and check for mistakes.");
        almostThereMessages.add("Isolate the party of the melody you find tricky and practice slowly.");

        /* Not Enough Practice Messages */
        notEnoughPracticeMessages.add("Take more time to practice the melody before you test again.");
        // Three sentences for scores above 29 and below 40.
        notEnoughPracticeMessages.add("Listen closely to the guide track to improve your pitch.");
        notEnoughPracticeMessages.add("Have you properly checked out the melody? Large parts are off pitch.");

        /* Oops Messages */
        oopsMessages.add("Let's get into the practice! You're still unfamiliar with the song.");
        // Five sentences for scores from 0 up to but not including 30. A score of 29.5 goes to
        // notEnoughPractice instead, because that band is checked first.
        oopsMessages.add("Start your practice to improve your pitch.");
        oopsMessages.add("Your melody needs work. Listen back to the guide track several times and " +
                "practice phrase for phrase.");
        oopsMessages.add("You need to work on your pitch. Practice slowly and regularly.");
        oopsMessages.add("Unfortunately, your melody is off. With more practice, you'll improve quickly!");
    }
}
