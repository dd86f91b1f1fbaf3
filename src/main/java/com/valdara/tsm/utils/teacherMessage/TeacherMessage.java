package com.valdara.tsm.utils.teacherMessage;

/**
 * A message shown in the teacher panel. When annotation is required, the characters from
 * startIndex to endIndex (both inclusive) are highlighted.
 */
public class TeacherMessage {

    private String message;
    private boolean annotationRequired;
    private int startIndex;
    private int endIndex;

    public TeacherMessage(String message, boolean annotationRequired) {
        this.message = message;
        this.annotationRequired = annotationRequired;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAnnotationRequired() {
        return annotationRequired;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
