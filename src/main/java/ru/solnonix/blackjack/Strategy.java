/*
 * Turns a hand into a table row, and the dealer's up card into a column, then maps the letter
 * found there to its position in "HSDPR". The three public methods differ only in how they pick
 * the row. Any row or dealer card out of range gives -1 rather than an exception.
 */
package ru.solnonix.blackjack;

/**
 * Basic strategy for several decks, the dealer standing on soft 17, late surrender and no double
 * after a split (the game offers Double only on an unsplit hand). Answers are the tiles of
 * advice_message.png: 0 hit, 1 stand, 2 double, 3 split, 4 surrender; -1 outside the tables.
 * A double or surrender not allowed is left to the caller. dealerCard is 2..11, 11 the ace.
 */
public class Strategy
{
	// Each row holds the answers against the dealer's 2, 3, ..., 10, ace, as the letters of "HSDPR"
	private static final String[] HARD = {"HHHHHHHHHH", "HDDDDHHHHH", "DDDDDDDDHH", "DDDDDDDDDH",
		"HHSSSHHHHH", "SSSSSHHHHH", "SSSSSHHHHH", "SSSSSHHHRH", "SSSSSHHRRR", "SSSSSSSSSS"};
	/**
	 * Row r is rest r + 1. For example A,7 reads row 6, "SDDDDSSHHH": stand against 2, double
	 * against 3 to 6, stand against 7 and 8, and hit against 9, 10 and the ace.
	 */
	private static final String[] SOFT = {"HHHHHHHHHH", "HHHDDHHHHH", "HHHDDHHHHH", "HHDDDHHHHH",
		"HHDDDHHHHH", "HDDDDHHHHH", "SDDDDSSHHH", "SSSSSSSSSS", "SSSSSSSSSS", "SSSSSSSSSS"};
	/**
	 * Row r is the pair of (r + 2)s, so 8,8 reads row 6 (always split) and aces read row 9.
	 */
	private static final String[] PAIR = {"HHPPPPHHHH", "HHPPPPHHHH", "HHHHHHHHHH", "DDDDDDDDHH",
		"HPPPPHHHHH", "PPPPPPHHHH", "PPPPPPPPPP", "PPPPPSPPSS", "SSSSSSSSSS", "PPPPPPPPPP"};
	
	/** total 4..21; rows for 8 to 17, totals below 8 read the row for 8, above 17 the row for 17. */
	public static int getHardHandAdvice(int total, int dealerCard)
	{
		if(total < 4 || total > 21)
			return -1;
		// Worked example, 16 against a 10: row 16 - 8 = 8, "SSSSSHHRRR", column 10 - 2 = 8, 'R',
		// which gives 4. A total of 5 clamps to row 0.
		return getAdvice(HARD, Math.min(Math.max(total, 8), 17) - 8, dealerCard);
	}
	
	/** rest is the soft total less the ace's 11, 1..10 (A,7 gives 7). */
	public static int getSoftHandAdvice(int rest, int dealerCard)
	{
		return getAdvice(SOFT, rest - 1, dealerCard);
	}
	
	/** cardValue is the value of each of the pair, 2..11 (11 for aces). */
	public static int getPairHandAdvice(int cardValue, int dealerCard)
	{
		return getAdvice(PAIR, cardValue - 2, dealerCard);
	}
	
	private static int getAdvice(String[] table, int row, int dealerCard)
	{
		if(row < 0 || row >= table.length || dealerCard < 2 || dealerCard > 11)
			return -1;
		// indexOf gives the answer code: H 0, S 1, D 2, P 3, R 4.
		return "HSDPR".indexOf(table[row].charAt(dealerCard - 2));
	}
}
