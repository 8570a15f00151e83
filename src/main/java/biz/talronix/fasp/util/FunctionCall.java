/*
 * Parses text shaped like a function call, such as name(arg1, "arg 2", new Array(1,2)), into a
 * name and a list of argument strings. The constructor splits the name from the argument text with
 * a regular expression. splitArguments then walks that text and picks a reader for each argument:
 * an Array literal is read up to its matching closing parenthesis, a quoted string is read to its
 * closing quote, and anything else is read up to the next comma.
 */
package biz.talronix.fasp.util;

import biz.talronix.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunctionCall {

	private String  functionName;
	private String[] arguments;

	/*
	 * Returns the text from fromIndex up to and including the parenthesis
	 * that closes the first opening parenthesis found.
	 */
	private String extractParenthesized( String s, int fromIndex ) {

		// Depth counting starts at the first '(' after fromIndex. When depth returns to zero, end
		// is set to that position, which stops the loop, so the matching ')' is included in the
		// result.
		int position = s.indexOf( '(', fromIndex );
		int end      = s.length();
		int depth    = 0;

		while ( position < end ) {

			if ( s.charAt( position ) == '(' ) {
				depth++;
			}
			else if ( s.charAt( position ) == ')' ) {
				depth--;
			}

			if ( depth == 0 ) {
				end = position;
			}

			position++;
		}

		return s.substring( fromIndex, end + 1 );
	}

	private String readQuotedString( String s, int fromIndex ) {

		// When fromIndex sits on the opening quote, the first search finds that quote and the
		// second finds the closing one. Quotes inside the string are not escaped or skipped.
		int end = s.indexOf( "\"", fromIndex );
		end     = s.indexOf( "\"", end + 1 );

		return s.substring( fromIndex, end + 1 );
	}

	private String readUntilComma( String s, int fromIndex ) {

		int end = s.indexOf( ",", fromIndex );
		if ( end == -1 ) {
			end = s.length();
		}

		return s.substring( fromIndex, end );
	}

	/**
	 * Only a string that both starts and ends with a quote loses them. Unquoted values pass
	 * through unchanged.
	 */
	private String stripQuotes( String s ) {

		String result = s;

		if ( StringUtils.isNotEmpty( s ) && s.startsWith( "\"" ) && s.endsWith( "\"" ) ) {
			result = s.substring( 1, s.length() - 1 );
		}

		return result;
	}

	private String[] splitArguments( String s ) {

		List<String> result = new ArrayList<String>();

		if ( s != null ) {
			for ( int i = 0; i < s.length(); i++ ) {

				String argument;

				if ( Character.isWhitespace( s.charAt( i ) ) ) {
					continue;
				}

				if ( s.startsWith( "new Array", i ) ) {
					argument = extractParenthesized( s, i );
				}
				else if ( s.startsWith( "\"", i ) ) {
					argument = readQuotedString( s, i );
				}
				else {
					argument = readUntilComma( s, i );
				}

				// This moves i past the argument. The loop's i++ then steps over the comma that
				// follows. For `"a", 3`, the quoted read gives `"a"` (3 characters), i becomes 3
				// and then 4, the space is skipped, and "3" is read, giving ["a", "3"].
				i += argument.length();

				argument = argument.trim();

				argument = stripQuotes( argument );

				result.add( argument );
			}
		}

		return result.toArray( new String[ 0 ] );
	}

	public FunctionCall( String s ) {

		if ( StringUtils.isNotEmpty( s ) ) {

			// The lazy first group stops at the first '(' and the greedy second group runs to the
			// last ')', so nested parentheses stay inside the arguments. If the text is empty or
			// nothing matches, both fields stay null.
			Pattern pattern = Pattern.compile( "(.*?)\\((.*)\\)" );
			Matcher matcher = pattern.matcher( s );

			if ( matcher.find() ) {
				functionName = matcher.group( 1 );
				arguments    = splitArguments( matcher.group( 2 ) );
			}
		}
	}

	public String getFunctionName() {
		return functionName;
	}

	public String[] getArguments() {
		return arguments;
	}
}
