/*
 * Walks the arithmetic progression start, start+step, start+2·step up to limit, and returns the
 * terms that no prime in a small table divides. The table holds 1 followed by odd primes found by
 * trial division up to 32719. The progression is handled in windows of at most 32768 terms.
 * initSieve marks, for each prime, the indices whose term it divides, and next returns the
 * unmarked terms in order. When a window is used up, next moves start forward by a full window,
 * and returns null once the new start passes limit.
 */
package ZalbeLia;

import java.math.BigInteger;

public class PrimeStepIterator
{
    private BigInteger start;
    private BigInteger limit;
    private BigInteger step;
    private int cursor;
    private int[] primes;
    private boolean[] sieve;
    
    public PrimeStepIterator(final BigInteger start, final BigInteger limit, final BigInteger step) throws InvalidArgumentException {
        // Index 0 holds 1 and the rest hold odd primes; the array length caps how many are stored.
        this.primes = new int[3511];
        this.start = start;
        this.limit = limit;
        this.step = step;
        this.cursor = 0;
        this.buildPrimeTable();
        this.initSieve();
    }
    
    void buildPrimeTable() {
        int divisorCount = 1;
        int count = 0;
        this.primes[count++] = 1;
        for (int i = 3; i <= 32719; i += 2) {
            int k;
            for (k = 1; k < divisorCount && i % this.primes[k] != 0; ++k) {}
            if (k == divisorCount) {
                this.primes[count] = i;
                // the first 53 odd primes are enough as trial divisors in this range
                divisorCount = ((54 < count) ? 54 : count);
                ++count;
            }
        }
    }
    
    public BigInteger next() throws InvalidArgumentException {
        // Moves cursor to the next unmarked index, or to the end of the window if none remains.
        for (int i = this.cursor; i <= this.sieve.length; ++i) {
            // Testing i == length first keeps the index in bounds when the scan reaches the end of
            // the window.
            if (i == this.sieve.length || !this.sieve[i]) {
                this.cursor = i;
                break;
            }
        }
        if (this.cursor == this.sieve.length) {
            // Moves start forward by step times the window size; for example, start 101 with step
            // 2 and 32768 terms becomes 65637.
            this.start = this.start.add(this.step.multiply(BigInteger.valueOf(this.sieve.length)));
            if (this.start.compareTo(this.limit) > 0) {
                return null;
            }
            this.cursor = 0;
            this.initSieve();
            return this.next();
        }
        else {
            ++this.cursor;
            // The cursor has already moved past the returned index, so the term is start +
            // step·(cursor−1).
            return this.start.add(this.step.multiply(BigInteger.valueOf(this.cursor - 1)));
        }
    }
    
    void initSieve() throws InvalidArgumentException {
        if (this.step.signum() == 0) {
            throw new InvalidArgumentException("m_Step should not be ZERO.");
        }
        // Term count is (limit−start)/step+1; for example, start 3, limit 21 and step 2 give the
        // 10 terms 3 to 21.
        final BigInteger terms = this.limit.subtract(this.start).divide(this.step).add(BigInteger.ONE);
        this.sieve = new boolean[(terms.compareTo(BigInteger.valueOf(32768)) < 0) ? terms.intValue() : 32768];
        for (int i = 0; i < this.primes.length; ++i) {
            // For the table entry 1 the inverse modulo 1 is 0, so markMultiples skips it;
            // BigInteger.modInverse throws ArithmeticException when step shares a factor with the
            // prime.
            final BigInteger modInverse = this.step.modInverse(BigInteger.valueOf(this.primes[i]));
            this.markMultiples(this.sieve, this.primes[i], this.start, this.step, modInverse.intValue());
        }
    }
    
    void markMultiples(final boolean[] marks, final int prime, final BigInteger base, final BigInteger stepValue, final int inverse) {
        if (inverse > 0) {
            // Finds the first index with base + step·index divisible by prime; for example, base
            // 10, step 3 and prime 7 with inverse 5 give (7−3)·5 % 7 = 6, and 10 + 18 = 28.
            int index = (prime - base.mod(BigInteger.valueOf(prime)).intValue()) * inverse % prime;
            // When base fits in 32 bits and the first hit equals the prime itself, that index is
            // skipped, so the prime is not struck out.
            if ((base.bitLength() + 31) / 32 <= 1 && base.add(stepValue.multiply(BigInteger.valueOf(index))).intValue() == prime) {
                index += prime;
            }
            while (index < this.sieve.length) {
                marks[index] = true;
                index += prime;
            }
        }
    }
}
