/*
 * Backend stand-in routes (see Backend.java) for the exam and quiz module.
 */
package backend;

final class ApiExam {

    private ApiExam() {
    }

    static void register(Backend backend) {
    }
}
