/*
 * Rates a password by estimated entropy: its length times log2 of the total size of the character
 * classes it uses. scoreCharacterClasses adds each class's size at most once. The two edge entries
 * act together as a single test for characters below space or above tilde, which adds 160 once.
 * calculateEntropy truncates the product to an int, and rateStrength turns it into a rating key.
 */
package br.com.miroro.util;

public class PasswordStrength {


    public static enum CharacterClass {

        HAS_UPPER_CASE(26, "ABCDEFGHIJKLMNOPQRSTUVWXYZ"),
        HAS_LOWER_CASE(26, "abcdefghijklmnopqrstuvwxyz"),
        HAS_NUMBER(10, "0123456789"),
        HAS_ALT_SPECIAL_CHARS(10, "!@#$%^&*()"),
        HAS_SPECIAL_CHARS(20 , "`~-_=+[{]}\\|;:'\",<.>/?"),
        HAS_SPACE(1, " "),
        HAS_GREATER_THAN_TIL(160, "~"),
        HAS_LESS_THAN_SPACE(160, " ");

        private int size;
        private String chars;

        private CharacterClass(int size, String chars){
            this.size = size;
            this.chars = chars;
        }

        public boolean contains(char symbol){
            return getChars().indexOf(symbol) >= 0;
        }

        public int getSize() {
            return size;
        }

        public String getChars() {
            return chars;
        }
    }

    public String rateStrength(String password) {
        String rate = "empty_pw";
        if (password != null && !password.isEmpty()) {
            rate = "weak_pw";
            int entropy = calculateEntropy(password);
            // Entropy of 41 or less is weak, 42 to 55 is medium, and 56 or more is strong. For
            // example, abc12345 scores 26 + 10 = 36, log2 36 is about 5.17, times 8 gives 41.36,
            // which truncates to 41, so weak.
            if (entropy > 41 && entropy < 56) {
                rate = "medium_pw";
            } else if (entropy >= 56) {
                rate = "strong_pw";
            }
        }
        return rate;
    }

    int calculateEntropy(String password) {

        if (password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Password should not be null or blank");
        }
        // intValue truncates toward zero rather than rounding.
        return Double.valueOf(password.length() * log2(scoreCharacterClasses(password))).intValue();
    }

    int scoreCharacterClasses(String password){
        if (password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Password should not be null or blank");
        }
        int score = 0;
        char [] passWordLetters = password.toCharArray();
        boolean hasEdgeClass = false;

        for(CharacterClass characterClass : CharacterClass.values()){
            for(char passwordLetter : passWordLetters){
                // Whichever edge class comes first scans for any character outside space to tilde;
                // é, for instance, adds 160. Once hasEdgeClass is set, the other edge class falls
                // to the else branch and adds nothing.
                if(!hasEdgeClass && isEdgeClass(characterClass)){
                    if (passwordLetter < PasswordStrength.CharacterClass.HAS_LESS_THAN_SPACE.getChars().charAt(0)
                            || passwordLetter > PasswordStrength.CharacterClass.HAS_GREATER_THAN_TIL.getChars().charAt(0)){
                        score += characterClass.getSize();
                        hasEdgeClass = true;
                        break;
                    }
                }else if (characterClass.contains(passwordLetter) && !isEdgeClass(characterClass)){
                    score += characterClass.getSize();
                    break;
                }
            }
        }
        return score;
    }

    private boolean isEdgeClass(CharacterClass characterClass) {
        return PasswordStrength.CharacterClass.HAS_LESS_THAN_SPACE.equals(characterClass)
                || PasswordStrength.CharacterClass.HAS_GREATER_THAN_TIL.equals(characterClass);
    }

    private double log2(double n) {
        // Change of base: the natural log of n divided by the natural log of 2.
        return Math.log(n) / Math.log(2);
    }
}
