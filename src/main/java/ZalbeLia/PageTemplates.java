package ZalbeLia;

import java.util.Vector;

/**
 * The parts of the phone (jQuery Mobile) page of an operation.
 */
public class PageTemplates {
    public static String pageHeader(String title) {
        // Only the title varies and is escaped; the stylesheet and script links are fixed.
        return "<!DOCTYPE html>\n<html>\n<head>\n  <title>" + StringHelper.escapeXml(title) + "</title>\n"
                + "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
                + "  <link rel=\"stylesheet\" href=\"https://code.jquery.com/mobile/1.4.5/jquery.mobile-1.4.5.min.css\" />\n"
                + "  <script src=\"https://code.jquery.com/jquery-1.11.1.min.js\"></script>\n"
                + "  <script src=\"https://code.jquery.com/mobile/1.4.5/jquery.mobile-1.4.5.min.js\"></script>\n"
                + "</head>\n<body>\n";
    }

    public static String pageFooter() {
        return "</body>\n</html>\n";
    }

    /** A labelled input, or a select when the input has allowed values. */
    public static String fieldHtml(String name, String id, String style, String defaultValue, String description,
            Vector values) {
        // An empty description falls back to the name.
        String label = StringHelper.escapeXml(FunctionUtils.isEmpty(description) ? name : description);
        String value = defaultValue == null ? "" : StringHelper.escapeXml(defaultValue);
        StringBuilder html = new StringBuilder("    <div data-role=\"fieldcontain\">\n      <label for=\"" + id + "\">"
                + label + "</label>\n");
        // An empty or null values list gives a text or password input instead of a select.
        if (values != null && values.size() > 0) {
            html.append("      <select name=\"").append(StringHelper.escapeXml(name)).append("\" id=\"").append(id)
                    .append("\">\n");
            // Each value must be a String. The one equal to defaultValue is marked selected, since
            // the select itself carries no value.
            for (Object option : values)
                html.append("        <option").append(option.equals(defaultValue) ? " selected=\"selected\"" : "")
                        .append('>').append(StringHelper.escapeXml((String) option)).append("</option>\n");
            html.append("      </select>\n");
        } else {
            // Only style "password", in any case, hides the input; any other style gives a text
            // box.
            html.append("      <input type=\"").append("password".equalsIgnoreCase(style) ? "password" : "text")
                    .append("\" name=\"").append(StringHelper.escapeXml(name)).append("\" id=\"").append(id)
                    .append("\" value=\"").append(value).append("\" />\n");
        }
        return html.append("    </div>\n").toString();
    }
}
