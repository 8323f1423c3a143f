/*
 * Runs the SHA-256 compression over 32-bit words. processWord packs four input bytes big-endian
 * into the schedule and compresses once sixteen words are in; processLength puts the 64-bit bit
 * count in the last two words. digest calls the base class's padMessage, writes the eight state
 * words as 32 bytes and resets for the next message. processBlock expands the schedule, runs 64
 * rounds unrolled eight at a time and adds the result back into the state.
 */
package unnamed;

public final class Sha256Digest extends Digest
{
	/**
	 * Chaining state, set to fixed start values by reset and added to after each block.
	 */
	private int stateA;
	private int stateB;
	private int stateC;
	private int stateD;
	private int stateE;
	private int stateF;
	private int stateG;
	private int stateH;
	
	/**
	 * Slots 0 to 15 take input words; slots 16 to 63 are recomputed from them in each block.
	 */
	private int[] schedule;
	/**
	 * Next free input slot; returns to 0 after each block.
	 */
	private int wordIndex;
	
	private static int[] roundConstants;
	
	public Sha256Digest()
	{
		schedule = new int[64];
		reset();
	}
	
	public final int getDigestLength()
	{
		return 32;
	}
	
	protected final void processWord(byte[] input, int offset)
	{
		// big-endian word
		int word = input[offset++] << 24;
		// The top byte needed no mask because shifting by 24 pushes out its sign-extended bits;
		// the lower bytes do need one.
		word |= (input[offset++] & 0xff) << 16;
		word |= (input[offset++] & 0xff) << 8;
		word |= input[offset] & 0xff;
		schedule[wordIndex] = word;
		if(++wordIndex == 16)
			processBlock();
	}
	
	protected final void processLength(long bitLength)
	{
		// With 15 words already filled the two length words no longer fit, so the block is
		// compressed first; at 14 they fill slots 14 and 15 exactly.
		if(wordIndex > 14)
			processBlock();
		// High half first, then low half: a bit count of 24 stores 0 and 24.
		schedule[14] = (int)(bitLength >>> 32);
		schedule[15] = (int) bitLength;
	}
	
	/**
	 * Needs 32 bytes of room from offset; the reset after writing lets the object start a new
	 * message.
	 */
	public final int digest(byte[] output, int offset)
	{
		padMessage();
		ByteWriter.writeInt(stateA, output, offset);
		ByteWriter.writeInt(stateB, output, offset + 4);
		ByteWriter.writeInt(stateC, output, offset + 8);
		ByteWriter.writeInt(stateD, output, offset + 12);
		ByteWriter.writeInt(stateE, output, offset + 16);
		ByteWriter.writeInt(stateF, output, offset + 20);
		ByteWriter.writeInt(stateG, output, offset + 24);
		ByteWriter.writeInt(stateH, output, offset + 28);
		reset();
		return 32;
	}
	
	public final void reset()
	{
		super.reset();
		stateA = 1779033703;
		stateB = -1150833019;
		stateC = 1013904242;
		stateD = -1521486534;
		stateE = 1359893119;
		stateF = -1694144372;
		stateG = 528734635;
		stateH = 1541459225;
		wordIndex = 0;
		// All 64 slots are cleared here, while processBlock clears only the input slots.
		for(int i = 0; i != schedule.length; ++i)
			schedule[i] = 0;
	}
	
	protected final void processBlock()
	{
		// expand the message schedule
		for(int i = 16; i <= 63; ++i)
			schedule[i] = ((schedule[i - 2] >>> 17 | schedule[i - 2] << 15) ^ (schedule[i - 2] >>> 19 | schedule[i - 2] << 13) ^ schedule[i - 2] >>> 10)
				+ schedule[i - 7]
			    + ((schedule[i - 15] >>> 7 | schedule[i - 15] << 25) ^ (schedule[i - 15] >>> 18 | schedule[i - 15] << 14) ^ schedule[i - 15] >>> 3)
			    + schedule[i - 16];
		
		// The expansion above uses rotations 17 and 19 with shift 10 on word i-2 and rotations 7
		// and 18 with shift 3 on word i-15; int overflow gives the sums modulo 2^32.
		int va = stateA;
		int vb = stateB;
		int vc = stateC;
		int vd = stateD;
		int ve = stateE;
		int vf = stateF;
		int vg = stateG;
		int vh = stateH;
		
		// 64 rounds, eight per pass with rotating variable roles
		int round = 0;
		// Each step adds T1 into the variable acting as d and T1 plus T2 into the one acting as h;
		// after eight steps every role is back in place, so no variables are shuffled between
		// rounds.
		for(int block = 0; block < 8; ++block)
		{
			vh += bigSigma1(ve) + ch(ve, vf, vg) + roundConstants[round] + schedule[round];
			vd += vh;
			vh += bigSigma0(va) + maj(va, vb, vc);
			++round;
			
			vg += bigSigma1(vd) + ch(vd, ve, vf) + roundConstants[round] + schedule[round];
			vc += vg;
			vg += bigSigma0(vh) + maj(vh, va, vb);
			++round;
			
			vf += bigSigma1(vc) + ch(vc, vd, ve) + roundConstants[round] + schedule[round];
			vb += vf;
			vf += bigSigma0(vg) + maj(vg, vh, va);
			++round;
			
			ve += bigSigma1(vb) + ch(vb, vc, vd) + roundConstants[round] + schedule[round];
			va += ve;
			ve += bigSigma0(vf) + maj(vf, vg, vh);
			++round;
			
			vd += bigSigma1(va) + ch(va, vb, vc) + roundConstants[round] + schedule[round];
			vh += vd;
			vd += bigSigma0(ve) + maj(ve, vf, vg);
			++round;
			
			vc += bigSigma1(vh) + ch(vh, va, vb) + roundConstants[round] + schedule[round];
			vg += vc;
			vc += bigSigma0(vd) + maj(vd, ve, vf);
			++round;
			
			vb += bigSigma1(vg) + ch(vg, vh, va) + roundConstants[round] + schedule[round];
			vf += vb;
			vb += bigSigma0(vc) + maj(vc, vd, ve);
			++round;
			
			va += bigSigma1(vf) + ch(vf, vg, vh) + roundConstants[round] + schedule[round];
			ve += va;
			va += bigSigma0(vb) + maj(vb, vc, vd);
			++round;
		}
		
		// Feed-forward: the working variables are added to the state before the next block.
		stateA += va;
		stateB += vb;
		stateC += vc;
		stateD += vd;
		stateE += ve;
		stateF += vf;
		stateG += vg;
		stateH += vh;
		
		wordIndex = 0;
		// Only the input slots need clearing, since slots 16 to 63 are rebuilt in each block.
		for(int i = 0; i < 16; ++i)
			schedule[i] = 0;
	}
	
	private static int ch(int e, int f, int g)
	{
		// Takes each bit from f where e is 1 and from g where e is 0.
		return e & f ^ ~e & g;
	}
	
	private static int maj(int a, int b, int c)
	{
		// Each result bit is the majority of the three input bits.
		return a & b ^ a & c ^ b & c;
	}
	
	private static int bigSigma0(int a)
	{
		// Rotations right by 2, 13 and 22 XORed together; bigSigma1 uses 6, 11 and 25.
		return (a >>> 2 | a << 30) ^ (a >>> 13 | a << 19) ^ (a >>> 22 | a << 10);
	}
	
	private static int bigSigma1(int e)
	{
		return (e >>> 6 | e << 26) ^ (e >>> 11 | e << 21) ^ (e >>> 25 | e << 7);
	}
	
	static {
		// One constant per round, indexed by the round counter in processBlock.
		roundConstants = new int[] {
			1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993,
			-1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987,
			1925078388, -2132889090, -1680079193, -1046744716, -459576895, -272742522,
			264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986,
			-1740746414, -1473132947, -1341970488, -1084653625, -958395405, -710438585,
			113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291,
			1695183700, 1986661051, -2117940946, -1838011259, -1564481375, -1474664885,
			-1035236496, -949202525, -778901479, -694614492, -200395387, 275423344,
			430227734, 506948616, 659060556, 883997877, 958139571, 1322822218,
			1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872,
			-1866530822, -1538233109, -1090935817, -965641998
		};
	}
}
